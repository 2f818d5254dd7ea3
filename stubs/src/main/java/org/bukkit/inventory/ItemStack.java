// Stand-in for Paper's org.bukkit.inventory.ItemStack (not the real server).
package org.bukkit.inventory;

import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.craftbukkit.inventory.CraftItemMeta;
import org.bukkit.inventory.meta.ItemMeta;

/** A type, an amount and an optional meta (display name and lore). */
public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    /** A copy of the meta (a new empty one when none is set); null for AIR. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) {
            return null;
        }
        return meta == null ? new CraftItemMeta() : meta.clone();
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.equals(new CraftItemMeta());
    }

    /**
     * Always stores the meta and returns true; Bukkit returns false when the meta does not suit
     * the material.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    /** Same type and meta, whatever the amount. */
    public boolean isSimilar(ItemStack stack) {
        return stack != null && type == stack.type && Objects.equals(normalMeta(), stack.normalMeta());
    }

    private ItemMeta normalMeta() {
        return hasItemMeta() ? meta : null;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ItemStack other && amount == other.amount && isSimilar(other);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, normalMeta());
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (hasItemMeta() ? ", " + meta : "") + "}";
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }
}
