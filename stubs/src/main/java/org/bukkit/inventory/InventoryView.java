// Stand-in for Paper's org.bukkit.inventory.InventoryView (not the real server).
package org.bukkit.inventory;

/** What a player has open: the top inventory above the player's own. */
public interface InventoryView {
    Inventory getTopInventory();
}
