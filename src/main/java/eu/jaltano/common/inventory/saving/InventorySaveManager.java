package eu.jaltano.common.inventory.saving;

import eu.jaltano.common.items.Item;
import eu.jaltano.common.items.ItemsFactory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * What a player's inventory holds that belongs to the areas rather than to the player.
 */
public class InventorySaveManager {

    private final Player player;

    public InventorySaveManager(Player player) {
        this.player = player;
    }

    /**
     * Takes back the items that the area's chests handed out: the portal gun.
     */
    public void clearChestItems() {
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack itemStack = inventory.getItem(slot);
            // Empty slots are null. Matching goes by material and display name, so any stick
            // bearing the gun's translated name is taken too.
            if (itemStack != null && ItemsFactory.getInstance().getSimilarItem(itemStack) == Item.PORTAL_GUN) {
                // Clears the whole stack, whatever its amount.
                inventory.clear(slot);
            }
        }
    }
}
