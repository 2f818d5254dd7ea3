/*
 * Makes an AreaWinConditionsReachObjective from a quest instruction, passing the instruction's
 * location argument unresolved so that it is evaluated for each player when a win is checked.
 */
package eu.jaltano.betonquest.objectives.areawinconditionsreach;

import org.betonquest.betonquest.api.Objective;
import org.betonquest.betonquest.api.QuestException;
import org.betonquest.betonquest.api.instruction.Instruction;
import org.betonquest.betonquest.api.quest.objective.ObjectiveFactory;

/**
 * Builds the area-win objective from the first location argument of the instruction.
 */
public class AreaWinConditionsReachObjectiveFactory implements ObjectiveFactory {

    @Override
    public Objective parseInstruction(Instruction instruction) throws QuestException {
        return new AreaWinConditionsReachObjective(instruction, instruction.location().get());
    }
}
