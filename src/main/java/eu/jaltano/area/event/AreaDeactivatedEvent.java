/*
 * After-action Bukkit event carrying the area that was deactivated. One static HandlerList is
 * returned by both getHandlerList and getHandlers, so listeners registered for this class receive
 * it.
 */
package eu.jaltano.area.event;

import eu.jaltano.area.Area;
import eu.jaltano.common.event.AAfterActionEvent;
import eu.jaltano.common.event.IAreaEvent;

import org.bukkit.event.HandlerList;

public class AreaDeactivatedEvent extends AAfterActionEvent implements IAreaEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    private final Area area;

    public AreaDeactivatedEvent(Area area) {
      this.area = area;
    }

    @Override
    public Area getArea() {
        return area;
    }
}
