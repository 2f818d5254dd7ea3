package eu.jaltano.common.inventory;

import eu.jaltano.common.inventory.saving.InventorySaveManager;

import org.bukkit.entity.Player;

/**
 * A player's inventories as the plug-in handles them.
 */
public class LEPlayerInventoryManager {

    private final InventorySaveManager inventorySaveManager;

    public LEPlayerInventoryManager(Player player) {
        this.inventorySaveManager = new InventorySaveManager(player);
    }

    public InventorySaveManager getInventorySaveManager() {
        return inventorySaveManager;
    }
}
