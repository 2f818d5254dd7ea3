/*
 * After-action Bukkit event holding only the component that was added, with no area or player
 * reference. Both handler accessors return the same static HandlerList, as Bukkit requires for
 * event dispatch.
 */
package eu.jaltano.area.event;

import eu.jaltano.common.event.AAfterActionEvent;
import eu.jaltano.component.IComponent;

import org.bukkit.event.HandlerList;

/**
 * Fired after a component is added to an area.
 */
public class AreaComponentAddedEvent extends AAfterActionEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    private final IComponent component;

    public AreaComponentAddedEvent(IComponent component) {
        this.component = component;
    }

    public IComponent getComponent() {
        return component;
    }
}
