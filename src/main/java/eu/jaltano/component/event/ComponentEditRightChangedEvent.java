/*
 * After-action event reporting that a component's edit right changed, holding the right with its
 * value before and after the change. It carries no player and is not a permission event, so
 * listeners receive a notification rather than a chance to act before the change.
 */
package eu.jaltano.component.event;

import eu.jaltano.common.event.AAfterActionEvent;
import eu.jaltano.common.event.IComponentLEEvent;
import eu.jaltano.component.IComponent;
import eu.jaltano.component.rights.EditRight;

import org.bukkit.event.HandlerList;

/**
 * Fired after a component's edit right has changed, carrying the old and new values.
 */
public class ComponentEditRightChangedEvent extends AAfterActionEvent implements IComponentLEEvent {

    /**
     * Bukkit looks up handlers through the static getHandlerList, so this one list is shared by
     * every instance.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final IComponent component;
    private final EditRight editRight;
    /**
     * Both values are boxed and stored without a null check, so a listener should test for null
     * before unboxing.
     */
    private final Boolean oldValue;
    private final Boolean newValue;

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public ComponentEditRightChangedEvent(IComponent component, EditRight editRight, Boolean oldValue, Boolean newValue) {
        this.component = component;
        this.editRight = editRight;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    @Override
    public IComponent getComponent() {
        return component;
    }

    public EditRight getEditRight() {
        return editRight;
    }

    public Boolean getOldValue() {
        return oldValue;
    }

    /**
     * The value the edit right has been set to.
     */
    public Boolean getNewValue() {
        return newValue;
    }
}
