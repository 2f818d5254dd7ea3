/*
 * A Bukkit event carrying the component that was activated, read through getComponent. Bukkit
 * needs both the static getHandlerList and the instance getHandlers, and here both return one
 * static list shared by every instance.
 */
package eu.jaltano.component.event;

import eu.jaltano.common.event.AAfterActionEvent;
import eu.jaltano.common.event.IComponentLEEvent;
import eu.jaltano.component.IComponent;

import org.bukkit.event.HandlerList;

/**
 * Fired after a component is activated.
 */
public class ComponentActivatedEvent extends AAfterActionEvent implements IComponentLEEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    private final IComponent component;

    public ComponentActivatedEvent(IComponent component) {
        this.component = component;
    }

    @Override
    public IComponent getComponent() {
        return component;
    }
}
