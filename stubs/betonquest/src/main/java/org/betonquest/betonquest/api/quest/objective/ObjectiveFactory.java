// Stand-in for BetonQuest's org.betonquest.betonquest.api.quest.objective.ObjectiveFactory (not the real one).
package org.betonquest.betonquest.api.quest.objective;

import org.betonquest.betonquest.api.Objective;
import org.betonquest.betonquest.api.QuestException;
import org.betonquest.betonquest.api.instruction.Instruction;

public interface ObjectiveFactory {

    Objective parseInstruction(Instruction instruction) throws QuestException;
}
