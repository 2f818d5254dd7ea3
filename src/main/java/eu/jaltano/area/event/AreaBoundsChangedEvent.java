/*
 * After-action Bukkit event describing an area's bounds change. It carries the acting player, the
 * area's integer id, and the min and max corners from before and after the change, all fixed at
 * construction. Bukkit requires the single static HandlerList behind both accessors.
 */
package eu.jaltano.area.event;

import eu.jaltano.common.event.AAfterActionEvent;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Fired after the bounds of an area change.
 */
public class AreaBoundsChangedEvent extends AAfterActionEvent {
    /**
     * Shared by all instances. Bukkit finds listeners through the static getHandlerList, so
     * getHandlers must return this same list or registered listeners would not be called.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    private final Player player;
    private final int areaId;
    private final Location oldMinLocation;
    private final Location oldMaxLocation;
    private final Location newMinLocation;
    private final Location newMaxLocation;

    public AreaBoundsChangedEvent(Player player, int areaId,
            Location oldMinLocation, Location oldMaxLocation,
            Location newMinLocation, Location newMaxLocation) {
        this.player = player;
        this.areaId = areaId;
        this.oldMinLocation = oldMinLocation;
        this.oldMaxLocation = oldMaxLocation;
        this.newMinLocation = newMinLocation;
        this.newMaxLocation = newMaxLocation;
    }

    public Player getPlayer() {
        return player;
    }

    public int getAreaId() {
        return areaId;
    }

    public Location getOldMinLocation() {
        return oldMinLocation;
    }

    public Location getOldMaxLocation() {
        return oldMaxLocation;
    }

    public Location getNewMinLocation() {
        return newMinLocation;
    }

    public Location getNewMaxLocation() {
        return newMaxLocation;
    }
}
