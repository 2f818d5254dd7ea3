// Stand-in for BetonQuest's org.betonquest.betonquest.api.quest.action.PlayerlessActionFactory (not the real one).
package org.betonquest.betonquest.api.quest.action;

import org.betonquest.betonquest.api.QuestException;
import org.betonquest.betonquest.api.instruction.Instruction;

public interface PlayerlessActionFactory {

    PlayerlessAction parsePlayerless(Instruction instruction) throws QuestException;
}
