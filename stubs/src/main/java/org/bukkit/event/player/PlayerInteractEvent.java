// Stand-in for Paper's org.bukkit.event.player.PlayerInteractEvent (not the real server).
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

/**
 * A click of a player in the air or on a block, with the item in the hand (null when none). The
 * block and its face are not kept: nothing reads them yet.
 */
public class PlayerInteractEvent extends PlayerEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    private final Action action;
    private final ItemStack item;

    public PlayerInteractEvent(Player who, Action action, ItemStack item, Block clickedBlock, BlockFace clickedFace) {
        super(who);
        this.action = action;
        this.item = item;
    }

    public Action getAction() {
        return action;
    }

    public ItemStack getItem() {
        return item;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
