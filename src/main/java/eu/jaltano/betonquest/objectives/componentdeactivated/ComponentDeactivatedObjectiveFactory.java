/*
 * Makes a ComponentDeactivatedObjective from a quest instruction, passing the instruction's
 * location argument unresolved so that it is evaluated for each player when a deactivation is
 * checked.
 */
package eu.jaltano.betonquest.objectives.componentdeactivated;

import org.betonquest.betonquest.api.Objective;
import org.betonquest.betonquest.api.QuestException;
import org.betonquest.betonquest.api.instruction.Instruction;
import org.betonquest.betonquest.api.quest.objective.ObjectiveFactory;

/**
 * Builds the component-deactivated objective from the first location argument of the instruction.
 */
public class ComponentDeactivatedObjectiveFactory implements ObjectiveFactory {

    @Override
    public Objective parseInstruction(Instruction instruction) throws QuestException {
        return new ComponentDeactivatedObjective(instruction, instruction.location().get());
    }
}
