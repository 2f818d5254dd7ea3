// Stand-in for Paper's org.bukkit.inventory.PlayerInventory (not the real server).
package org.bukkit.inventory;

/** 41 slots: 0-8 hotbar, 9-35 storage, then armour and off hand. */
public interface PlayerInventory extends Inventory {
    int getHeldItemSlot();

    void setHeldItemSlot(int slot);

    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);
}
