package eu.jaltano.common.inventory;

import eu.jaltano.common.inventory.saving.InventorySaveManager;

import org.bukkit.entity.Player;

/**
 * A player's inventories as the plug-in handles them.
 */
public class LEPlayerInventoryManager {

    /**
     * Fixed at construction: one manager serves one player.
     */
    private final Player player;
    private final InventorySaveManager inventorySaveManager;

    public LEPlayerInventoryManager(Player player) {
        this.player = player;
        // Each manager has its own save manager, bound to the same player.
        this.inventorySaveManager = new InventorySaveManager(player);
    }

    /**
     * Shows the screen to the player, in place of any screen open.
     */
    public void openLEInventory(AOpenableInventory inventory) {
        player.openInventory(inventory.getInventory());
    }

    public InventorySaveManager getInventorySaveManager() {
        return inventorySaveManager;
    }

    /**
     * Whether the player holds the editor's tools. This build has no editor tool bar, so never.
     */
    public boolean isInEditionMode() {
        return false;
    }
}
