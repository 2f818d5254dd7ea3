/*
 * Carries the area with its player count before and after the change. Listeners can tell a rise
 * from a fall by comparing the two. The counts are stored as given and are not checked against
 * each other. One static HandlerList serves every instance.
 */
package eu.jaltano.area.event;

import eu.jaltano.area.Area;
import eu.jaltano.common.event.AAfterActionEvent;
import eu.jaltano.common.event.IAreaEvent;

import org.bukkit.event.HandlerList;

/**
 * Fired when the number of players in an area changes.
 */
public class PlayersCountChangeEvent extends AAfterActionEvent implements IAreaEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    /**
     * Required by Bukkit's event registration.
     */
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    private final Area area;
    private final int previousCount;
    private final int currentCount;

    public PlayersCountChangeEvent(Area area, int previousCount, int currentCount) {
        this.area = area;
        this.previousCount = previousCount;
        this.currentCount = currentCount;
    }

    @Override
    public Area getArea() {
        return area;
    }

    public int getPreviousCount() {
        return previousCount;
    }

    public int getCurrentCount() {
        return currentCount;
    }
}
