// Stand-in for BetonQuest's org.betonquest.betonquest.api.quest.condition.PlayerCondition (not the real one).
package org.betonquest.betonquest.api.quest.condition;

import org.betonquest.betonquest.api.QuestException;
import org.betonquest.betonquest.api.profile.Profile;

/**
 * A condition checked for a player.
 */
public interface PlayerCondition {

    boolean check(Profile profile) throws QuestException;

    default boolean isPrimaryThreadEnforced() {
        return false;
    }
}
