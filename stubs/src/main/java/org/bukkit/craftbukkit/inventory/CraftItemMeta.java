// Stand-in for Paper's org.bukkit.craftbukkit.inventory.CraftMetaItem (not the real server).
package org.bukkit.craftbukkit.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.bukkit.inventory.meta.ItemMeta;

/** A display name and a lore. */
public class CraftItemMeta implements ItemMeta {
    private String displayName;
    private List<String> lore;

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public CraftItemMeta clone() {
        CraftItemMeta copy = new CraftItemMeta();
        copy.displayName = displayName;
        copy.setLore(lore);
        return copy;
    }

    /**
     * Compares only display name and lore, an empty lore counting as none; Paper's meta also
     * compares enchantments, item flags and other data.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof CraftItemMeta other && Objects.equals(displayName, other.displayName)
                && Objects.equals(hasLore() ? lore : null, other.hasLore() ? other.lore : null);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, hasLore() ? lore : null);
    }

    @Override
    public String toString() {
        return "ItemMeta{displayName=" + displayName + ", lore=" + lore + "}";
    }
}
