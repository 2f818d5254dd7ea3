/*
 * After-action Bukkit event recording an area's old and new integer min and max range for victory
 * detection. Unlike the sibling events, its getters are generated by Lombok's @Getter, so getArea,
 * getOldMin, getOldMax, getNewMin and getNewMax exist without being written out.
 */
package eu.jaltano.area.event;

import eu.jaltano.area.Area;
import eu.jaltano.common.event.AAfterActionEvent;
import eu.jaltano.common.event.IAreaEvent;

import lombok.Getter;

import org.bukkit.event.HandlerList;

/**
 * Fired after the victory-area range detection mode range is changed.
 */
public class AreaVictoryDetectionModeRangeChangedEvent extends AAfterActionEvent implements IAreaEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    /**
     * The generated getArea is the method that satisfies IAreaEvent.
     */
    @Getter
    private final Area area;
    @Getter
    private final int oldMin;
    @Getter
    private final int oldMax;
    @Getter
    private final int newMin;
    @Getter
    private final int newMax;

    public AreaVictoryDetectionModeRangeChangedEvent(Area area, int oldMin, int oldMax, int newMin, int newMax) {
        this.area = area;
        this.oldMin = oldMin;
        this.oldMax = oldMax;
        this.newMin = newMin;
        this.newMax = newMax;
    }
}
