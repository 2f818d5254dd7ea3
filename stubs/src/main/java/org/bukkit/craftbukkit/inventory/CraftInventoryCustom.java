// Stand-in for Paper's org.bukkit.craftbukkit.inventory.CraftInventoryCustom (not the real server).
package org.bukkit.craftbukkit.inventory;

import org.bukkit.inventory.InventoryHolder;

/** An inventory made by Bukkit.createInventory: a holder and a title. */
public class CraftInventoryCustom extends CraftInventory {
    private final InventoryHolder holder;
    private final String title;

    public CraftInventoryCustom(InventoryHolder holder, int size, String title) {
        super(size);
        this.holder = holder;
        this.title = title;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    public String getTitle() {
        return title;
    }
}
