package eu.jaltano.betonquest.objectives.componentactivated;

import eu.jaltano.betonquest.objectives.AComponentStateObjective;
import eu.jaltano.component.cubepressureplate.event.CubePressurePlateActivationEvent;
import eu.jaltano.component.event.ComponentActivatedEvent;

import org.betonquest.betonquest.api.QuestException;
import org.betonquest.betonquest.api.instruction.Argument;
import org.betonquest.betonquest.api.instruction.Instruction;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;

/**
 * Objective completed when the component at the configured location is activated. A cube pressure
 * plate fires its own event when it is activated.
 */
public class ComponentActivatedObjective extends AComponentStateObjective {

    public ComponentActivatedObjective(Instruction instruction, Argument<Location> componentLocation) {
        super(instruction, componentLocation);
    }

    /**
     * Both handlers run the same block comparison, so either kind of activation completes the
     * objective.
     */
    @EventHandler
    public void onComponentActivated(ComponentActivatedEvent event) throws QuestException {
        onComponentStateChanged(event.getComponent());
    }

    /**
     * This handler is needed because the cube pressure plate reports activation through its own
     * event type, which the handler above does not take.
     */
    @EventHandler
    public void onCubePressurePlateActivation(CubePressurePlateActivationEvent event) throws QuestException {
        onComponentStateChanged(event.getComponent());
    }
}
