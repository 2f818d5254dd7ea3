/*
 * Holds three values fixed at construction and never changed: the component the action applies to,
 * which of the four rotations it performs, and its delay in ticks.
 */
package eu.jaltano.component.scheduledactions;

import eu.jaltano.component.IComponent;

/**
 * An action a component runs after a delay, in ticks.
 */
public class ScheduledAction {

    private final IComponent component;
    private final ActionType type;
    private final int delay;

    public ScheduledAction(IComponent component, ActionType type, int delay) {
        this.component = component;
        this.type = type;
        this.delay = delay;
    }

    public ActionType getType() {
        return type;
    }

    public int getDelay() {
        return delay;
    }
}
