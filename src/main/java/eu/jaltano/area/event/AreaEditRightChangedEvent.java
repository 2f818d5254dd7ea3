/*
 * After-action Bukkit event recording a change to one edit right for one component type at area
 * level. It holds the area, the component type, the right, the boolean value before and after, and
 * the propagation mode used. All fields are final and set once in the constructor. Implementing
 * IAreaEvent lets listeners written against that interface read the area through getArea.
 */
package eu.jaltano.area.event;

import eu.jaltano.area.Area;
import eu.jaltano.common.event.AAfterActionEvent;
import eu.jaltano.common.event.IAreaEvent;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.component.rights.EditRight;
import eu.jaltano.component.rights.PropagationMode;

import org.bukkit.event.HandlerList;

/**
 * Fired after an area-level component edit right is changed.
 */
public class AreaEditRightChangedEvent extends AAfterActionEvent implements IAreaEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    private final Area area;
    private final ComponentType componentType;
    private final EditRight editRight;
    /**
     * Comparing oldValue with newValue gives the direction of the change: false to true is a
     * grant, and true to false is a revoke.
     */
    private final boolean oldValue;
    private final boolean newValue;
    private final PropagationMode propagationMode;

    public AreaEditRightChangedEvent(Area area, ComponentType componentType, EditRight editRight,
                                     boolean oldValue, boolean newValue, PropagationMode propagationMode) {
        this.area = area;
        this.componentType = componentType;
        this.editRight = editRight;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.propagationMode = propagationMode;
    }

    public PropagationMode getPropagationMode() {
        return propagationMode;
    }

    @Override
    public Area getArea() {
        return area;
    }

    public ComponentType getComponentType() {
        return componentType;
    }

    public EditRight getEditRight() {
        return editRight;
    }

    public boolean getOldValue() {
        return oldValue;
    }

    public boolean getNewValue() {
        return newValue;
    }
}
