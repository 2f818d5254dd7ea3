/*
 * Pairs the leaving player and the area with the last location recorded for that player inside the
 * area, exposed through the IPlayerEvent and IAreaEvent getters. One static HandlerList serves
 * every instance.
 */
package eu.jaltano.area.event;

import eu.jaltano.area.Area;
import eu.jaltano.common.event.AAfterActionEvent;
import eu.jaltano.common.event.IAreaEvent;
import eu.jaltano.component.event.IPlayerEvent;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player leaves an area, with where the player was last seen inside it.
 */
public class PlayerLeftAreaEvent extends AAfterActionEvent implements IAreaEvent, IPlayerEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    private final Player player;
    private final Area area;
    /**
     * Kept apart from the player's live position, which the Player object reports at the time it
     * is read. Listeners therefore get a point inside the area, not wherever the player has since
     * moved.
     */
    private final Location lastLocationInArea;

    public PlayerLeftAreaEvent(Player player, Area area, Location lastLocationInArea) {
        this.player = player;
        this.area = area;
        this.lastLocationInArea = lastLocationInArea;
    }

    @Override
    public Player getPlayer() {
        return player;
    }

    @Override
    public Area getArea() {
        return area;
    }

    public Location getLastLocationInArea() {
        return lastLocationInArea;
    }
}
