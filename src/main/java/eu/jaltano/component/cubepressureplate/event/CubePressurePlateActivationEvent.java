/*
 * Carries the pressed cube pressure plate to Bukkit listeners after the press, exposing it through
 * getComponent as a generic component. The static handler list, returned by both getHandlerList
 * and getHandlers, is the registration point Bukkit requires of every event class.
 */
package eu.jaltano.component.cubepressureplate.event;

import eu.jaltano.common.event.AAfterActionEvent;
import eu.jaltano.common.event.IComponentLEEvent;
import eu.jaltano.component.IComponent;
import eu.jaltano.component.cubepressureplate.CubePressurePlate;

import org.bukkit.event.HandlerList;

/**
 * Fired after a cube pressure plate is pressed.
 */
public class CubePressurePlateActivationEvent extends AAfterActionEvent implements IComponentLEEvent {

    /**
     * Shared by every instance, as Bukkit registers listeners per event class.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final CubePressurePlate plate;

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public CubePressurePlateActivationEvent(CubePressurePlate plate) {
        this.plate = plate;
    }

    @Override
    public IComponent getComponent() {
        return plate;
    }
}
