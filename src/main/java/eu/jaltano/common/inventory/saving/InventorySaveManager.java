package eu.jaltano.common.inventory.saving;

import org.bukkit.entity.Player;

/**
 * What a player's inventory holds that belongs to the areas rather than to the player.
 */
public class InventorySaveManager {

    private final Player player;

    public InventorySaveManager(Player player) {
        this.player = player;
    }

    /**
     * Takes back the items that the area's chests handed out. No chest hands out items yet.
     */
    public void clearChestItems() {
    }
}
