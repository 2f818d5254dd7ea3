/*
 * Builds a PlayerWonAreaCondition from a condition instruction by reading its location argument.
 * The argument is left unresolved so that each check can resolve it for the player being tested.
 */
package eu.jaltano.betonquest.conditions.playerwonareacondition;

import org.betonquest.betonquest.api.QuestException;
import org.betonquest.betonquest.api.instruction.Argument;
import org.betonquest.betonquest.api.instruction.Instruction;
import org.betonquest.betonquest.api.quest.condition.PlayerCondition;
import org.betonquest.betonquest.api.quest.condition.PlayerConditionFactory;
import org.bukkit.Location;

public class PlayerWonAreaConditionFactory implements PlayerConditionFactory {

    @Override
    public PlayerCondition parsePlayer(Instruction instruction) throws QuestException {
        // It is kept as an Argument rather than a Location so that check can resolve it per
        // profile.
        Argument<Location> location = instruction.location().get();
        return new PlayerWonAreaCondition(location);
    }
}
