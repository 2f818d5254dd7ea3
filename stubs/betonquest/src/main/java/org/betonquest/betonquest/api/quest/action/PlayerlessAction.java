// Stand-in for BetonQuest's org.betonquest.betonquest.api.quest.action.PlayerlessAction (not the real one).
package org.betonquest.betonquest.api.quest.action;

import org.betonquest.betonquest.api.QuestException;

/**
 * An action run without a player.
 */
public interface PlayerlessAction {

    void execute() throws QuestException;

    default boolean isPrimaryThreadEnforced() {
        return false;
    }
}
