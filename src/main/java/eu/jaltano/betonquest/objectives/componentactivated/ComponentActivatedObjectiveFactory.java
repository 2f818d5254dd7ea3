/*
 * Makes a ComponentActivatedObjective from a quest instruction, passing the instruction's location
 * argument unresolved so that it is evaluated for each player when an activation is checked.
 */
package eu.jaltano.betonquest.objectives.componentactivated;

import org.betonquest.betonquest.api.Objective;
import org.betonquest.betonquest.api.QuestException;
import org.betonquest.betonquest.api.instruction.Instruction;
import org.betonquest.betonquest.api.quest.objective.ObjectiveFactory;

/**
 * Builds the component-activated objective from the first location argument of the instruction.
 */
public class ComponentActivatedObjectiveFactory implements ObjectiveFactory {

    @Override
    public Objective parseInstruction(Instruction instruction) throws QuestException {
        return new ComponentActivatedObjective(instruction, instruction.location().get());
    }
}
