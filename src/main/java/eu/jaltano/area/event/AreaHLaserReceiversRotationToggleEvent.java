/*
 * Carries an area and the before and after values of its HLaserReceiversRotation flag to Bukkit
 * listeners. The class extends AAfterActionEvent and exposes the area through IAreaEvent. Bukkit's
 * event system needs the static getHandlerList and the overridden getHandlers to return the same
 * list.
 */
package eu.jaltano.area.event;

import eu.jaltano.area.Area;
import eu.jaltano.common.event.AAfterActionEvent;
import eu.jaltano.common.event.IAreaEvent;

import org.bukkit.event.HandlerList;

/**
 * This custom event is thrown by JaltaNo when the HLaserReceiversRotation parameter of an area is changed
 */
public class AreaHLaserReceiversRotationToggleEvent extends AAfterActionEvent implements IAreaEvent {

    private static final HandlerList HANDLERS = new HandlerList();

    /**
     * Bukkit calls this static accessor by reflection while registering listeners, which is why it
     * exists alongside getHandlers.
     */
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    private final Area area;
    private final boolean oldValue;
    private final boolean newValue;

    /**
     * The area reference is kept as passed in; neither null nor equal old and new values are
     * rejected.
     */
    public AreaHLaserReceiversRotationToggleEvent(Area area, boolean oldValue, boolean newValue) {
        this.area = area;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    @Override
    public Area getArea() {
        return area;
    }

    public boolean getOldValue() {
        return oldValue;
    }

    public boolean getNewValue() {
        return newValue;
    }
}
