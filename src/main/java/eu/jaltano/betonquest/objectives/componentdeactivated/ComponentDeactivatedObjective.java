/*
 * Completes the objective for players who hold it when the component in their configured block is
 * deactivated. Two event types lead to the same check in the base class: the general
 * component-deactivated event and the cube pressure plate's deactivation event.
 */
package eu.jaltano.betonquest.objectives.componentdeactivated;

import eu.jaltano.betonquest.objectives.AComponentStateObjective;
import eu.jaltano.component.cubepressureplate.event.CubePressurePlateDeactivationEvent;
import eu.jaltano.component.event.ComponentDeactivatedEvent;

import org.betonquest.betonquest.api.QuestException;
import org.betonquest.betonquest.api.instruction.Argument;
import org.betonquest.betonquest.api.instruction.Instruction;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;

/**
 * Objective completed when the component at the configured location is deactivated. A cube pressure
 * plate fires its own event when it is deactivated.
 */
public class ComponentDeactivatedObjective extends AComponentStateObjective {

    /**
     * The location argument is stored in the base class and is only resolved, per player, when a
     * deactivation arrives.
     */
    public ComponentDeactivatedObjective(Instruction instruction, Argument<Location> componentLocation) {
        super(instruction, componentLocation);
    }

    @EventHandler
    public void onComponentDeactivated(ComponentDeactivatedEvent event) throws QuestException {
        onComponentStateChanged(event.getComponent());
    }

    @EventHandler
    public void onCubePressurePlateDeactivation(CubePressurePlateDeactivationEvent event) throws QuestException {
        onComponentStateChanged(event.getComponent());
    }
}
