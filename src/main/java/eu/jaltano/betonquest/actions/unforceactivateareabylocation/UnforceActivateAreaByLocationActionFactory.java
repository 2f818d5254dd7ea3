/*
 * Reads a location argument from the action instruction and builds an
 * UnforceActivateAreaByLocationAction around it. The location is resolved later, each time the
 * action executes.
 */
package eu.jaltano.betonquest.actions.unforceactivateareabylocation;

import org.betonquest.betonquest.api.QuestException;
import org.betonquest.betonquest.api.instruction.Argument;
import org.betonquest.betonquest.api.instruction.Instruction;
import org.betonquest.betonquest.api.quest.action.PlayerlessAction;
import org.betonquest.betonquest.api.quest.action.PlayerlessActionFactory;
import org.bukkit.Location;

public class UnforceActivateAreaByLocationActionFactory implements PlayerlessActionFactory {

    @Override
    public PlayerlessAction parsePlayerless(Instruction instruction) throws QuestException {
        // The argument is kept unresolved so that execute can resolve it again on every run.
        Argument<Location> locationArg = instruction.location().get();
        return new UnforceActivateAreaByLocationAction(locationArg);
    }
}
