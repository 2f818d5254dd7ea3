// Stand-in for Paper's org.bukkit.craftbukkit.inventory.CraftInventory (not the real server).
package org.bukkit.craftbukkit.inventory;

import java.util.HashMap;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/** Slots holding copies of the stacks set; getItem returns the stored stack itself. */
public class CraftInventory implements Inventory {
    private final ItemStack[] items;

    public CraftInventory(int size) {
        this.items = new ItemStack[size];
    }

    /** The slots addItem fills: all of them here. */
    protected int getStorageSize() {
        return items.length;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) throws IllegalArgumentException {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack item = stacks[i].clone();
            for (int slot = 0; slot < getStorageSize() && item.getAmount() > 0; slot++) {
                ItemStack existing = items[slot];
                if (existing != null && existing.isSimilar(item)) {
                    int moved = Math.min(item.getAmount(), existing.getMaxStackSize() - existing.getAmount());
                    if (moved > 0) {
                        existing.setAmount(existing.getAmount() + moved);
                        item.setAmount(item.getAmount() - moved);
                    }
                }
            }
            for (int slot = 0; slot < getStorageSize() && item.getAmount() > 0; slot++) {
                if (items[slot] == null) {
                    int moved = Math.min(item.getAmount(), item.getMaxStackSize());
                    ItemStack placed = item.clone();
                    placed.setAmount(moved);
                    items[slot] = placed;
                    item.setAmount(item.getAmount() - moved);
                }
            }
            if (item.getAmount() > 0) {
                leftover.put(i, item);
            }
        }
        return leftover;
    }

    @Override
    public ItemStack[] getContents() {
        return items.clone();
    }

    @Override
    public void setContents(ItemStack[] contents) throws IllegalArgumentException {
        if (contents.length > items.length) {
            throw new IllegalArgumentException("Invalid inventory size; expected " + items.length + " or less");
        }
        for (int i = 0; i < items.length; i++) {
            setItem(i, i < contents.length ? contents[i] : null);
        }
    }

    @Override
    public void clear(int index) {
        items[index] = null;
    }

    @Override
    public InventoryHolder getHolder() {
        return null;
    }
}
