/*
 * After-action Bukkit event carrying an area and the victory detection mode it had before and
 * after a change. All values are final and set in the constructor. Through IAreaEvent it can be
 * handled together with the other area events, and both handler accessors return one shared static
 * HandlerList.
 */
package eu.jaltano.area.event;

import eu.jaltano.area.Area;
import eu.jaltano.common.event.AAfterActionEvent;
import eu.jaltano.common.event.IAreaEvent;
import eu.jaltano.component.DetectionMode;

import org.bukkit.event.HandlerList;

/**
 * Fired after the detection mode of the victory area is changed.
 */
public class AreaVictoryDetectionModeChangedEvent extends AAfterActionEvent implements IAreaEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    private final Area area;
    private final DetectionMode oldValue;
    private final DetectionMode newValue;

    public AreaVictoryDetectionModeChangedEvent(Area area, DetectionMode oldValue, DetectionMode newValue) {
      this.area = area;
      this.oldValue = oldValue;
      this.newValue = newValue;
    }

    @Override
    public Area getArea() {
        return area;
    }

    public DetectionMode getOldValue() {
        return oldValue;
    }

    public DetectionMode getNewValue() {
        return newValue;
    }
}
