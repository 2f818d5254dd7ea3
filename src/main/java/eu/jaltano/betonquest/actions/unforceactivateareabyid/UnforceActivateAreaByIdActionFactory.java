/*
 * Reads a number argument from the action instruction and wraps it, still unresolved, in an
 * UnforceActivateAreaByIdAction.
 */
package eu.jaltano.betonquest.actions.unforceactivateareabyid;

import org.betonquest.betonquest.api.QuestException;
import org.betonquest.betonquest.api.instruction.Argument;
import org.betonquest.betonquest.api.instruction.Instruction;
import org.betonquest.betonquest.api.quest.action.PlayerlessAction;
import org.betonquest.betonquest.api.quest.action.PlayerlessActionFactory;

public class UnforceActivateAreaByIdActionFactory implements PlayerlessActionFactory {

    @Override
    public PlayerlessAction parsePlayerless(Instruction instruction) throws QuestException {
        // The argument stays unresolved here so that execute can turn it into an int each time the
        // action runs.
        Argument<Number> areaIdArg = instruction.number().get();
        return new UnforceActivateAreaByIdAction(areaIdArg);
    }
}
