/*
 * After-action Bukkit event carrying the area whose victory areas were deleted. One static
 * HandlerList is returned by both getHandlerList and getHandlers, as Bukkit dispatch requires.
 */
package eu.jaltano.area.event;

import eu.jaltano.area.Area;
import eu.jaltano.common.event.AAfterActionEvent;
import eu.jaltano.common.event.IAreaEvent;

import org.bukkit.event.HandlerList;

public class AreaVictoryAreasDeletedEvent extends AAfterActionEvent implements IAreaEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    private final Area area;

    public AreaVictoryAreasDeletedEvent(Area area) {
      this.area = area;
    }

    @Override
    public Area getArea() {
        return area;
    }
}
