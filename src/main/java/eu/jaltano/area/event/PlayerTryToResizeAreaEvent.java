/*
 * Before-action Bukkit event raised ahead of an area resize. It carries the area, its current min
 * and max corners, and the proposed new ones. The acting player is nullable, so the event can also
 * describe a resize with no player attached. Every field except cancelReason is final and fixed by
 * the constructor.
 */
package eu.jaltano.area.event;

import eu.jaltano.area.Area;
import eu.jaltano.common.event.ABeforeActionEvent;
import eu.jaltano.common.event.IAreaEvent;

import javax.annotation.Nullable;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Fired before an area resize is performed.
 *
 * <p>A cancel reason can be set via {@link #setCancelReason(String)}.
 */
public class PlayerTryToResizeAreaEvent extends ABeforeActionEvent implements IAreaEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    @Nullable
    private final Player player;
    private final Area area;
    private final Location oldMinLocation;
    private final Location oldMaxLocation;
    private final Location newMinLocation;
    private final Location newMaxLocation;
    /**
     * Starts as null and changes only through setCancelReason. Passing null removes a reason that
     * an earlier listener stored.
     */
    @Nullable
    private String cancelReason;

    public PlayerTryToResizeAreaEvent(@Nullable Player player, Area area,
            Location oldMinLocation, Location oldMaxLocation,
            Location newMinLocation, Location newMaxLocation) {
        this.player = player;
        this.area = area;
        this.oldMinLocation = oldMinLocation;
        this.oldMaxLocation = oldMaxLocation;
        this.newMinLocation = newMinLocation;
        this.newMaxLocation = newMaxLocation;
    }

    @Nullable
    public Player getPlayer() {
        return player;
    }

    @Override
    public Area getArea() {
        return area;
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

    @Nullable
    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(@Nullable String cancelReason) {
        this.cancelReason = cancelReason;
    }
}
