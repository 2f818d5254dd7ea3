// Stand-in for BetonQuest's org.betonquest.betonquest.api.quest.condition.PlayerConditionFactory (not the real one).
package org.betonquest.betonquest.api.quest.condition;

import org.betonquest.betonquest.api.QuestException;
import org.betonquest.betonquest.api.instruction.Instruction;

public interface PlayerConditionFactory {

    PlayerCondition parsePlayer(Instruction instruction) throws QuestException;
}
