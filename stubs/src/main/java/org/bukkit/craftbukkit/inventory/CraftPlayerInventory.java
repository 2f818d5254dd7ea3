// Stand-in for Paper's org.bukkit.craftbukkit.inventory.CraftInventoryPlayer (not the real server).
package org.bukkit.craftbukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** 41 slots; addItem fills the 36 hotbar and storage slots. */
public class CraftPlayerInventory extends CraftInventory implements PlayerInventory {
    private int heldItemSlot;

    public CraftPlayerInventory() {
        super(41);
    }

    @Override
    protected int getStorageSize() {
        return 36;
    }

    @Override
    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    @Override
    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        }
        this.heldItemSlot = slot;
    }

    /** The held stack, or an AIR stack. */
    @Override
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(heldItemSlot);
        return item != null ? item : new ItemStack(Material.AIR, 0);
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(heldItemSlot, item);
    }
}
