/*
 * Reports a finished deletion with plain values rather than an area object, giving the id and the
 * two corner locations the area had. The player may be null. The class does not implement
 * IAreaEvent, since it has no area to return.
 */
package eu.jaltano.area.event;

import eu.jaltano.common.event.AAfterActionEvent;

import javax.annotation.Nullable;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Fired after an area is deleted; the area is gone, so the event carries its id and corners.
 */
public class AreaDeletedEvent extends AAfterActionEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    /**
     * Bukkit needs this static accessor to register listeners. It returns the same list as
     * getHandlers.
     */
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    @Nullable
    private final Player player;
    private final int areaId;
    private final Location minLocation;
    private final Location maxLocation;

    public AreaDeletedEvent(@Nullable Player player, int areaId, Location minLocation, Location maxLocation) {
        this.player = player;
        this.areaId = areaId;
        this.minLocation = minLocation;
        this.maxLocation = maxLocation;
    }

    @Nullable
    public Player getPlayer() {
        return player;
    }

    public int getAreaId() {
        return areaId;
    }

    public Location getMinLocation() {
        return minLocation;
    }

    public Location getMaxLocation() {
        return maxLocation;
    }
}
