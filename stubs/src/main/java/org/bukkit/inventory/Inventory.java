// Stand-in for Paper's org.bukkit.inventory.Inventory (not the real server).
package org.bukkit.inventory;

import java.util.HashMap;

/** Slots of item stacks; an empty slot holds null. */
public interface Inventory {
    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    /** Adds the stacks, filling similar stacks first; returns what did not fit by argument index. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException;

    ItemStack[] getContents();

    void setContents(ItemStack[] items) throws IllegalArgumentException;

    void clear(int index);

    /** The holder given to Bukkit.createInventory; null for the others here. */
    InventoryHolder getHolder();
}
