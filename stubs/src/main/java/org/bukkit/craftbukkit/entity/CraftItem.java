// Stand-in for Paper's org.bukkit.craftbukkit.entity.CraftItem (not the real server).
package org.bukkit.craftbukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** A dropped item stack. */
public class CraftItem extends CraftEntity implements Item {
    private ItemStack itemStack;

    public CraftItem(CraftServer server, Location location, ItemStack itemStack) {
        super(server, UUID.randomUUID(), location);
        this.itemStack = itemStack.clone();
    }

    @Override
    public ItemStack getItemStack() {
        return itemStack.clone();
    }

    @Override
    public void setItemStack(ItemStack stack) {
        this.itemStack = stack.clone();
    }
}
