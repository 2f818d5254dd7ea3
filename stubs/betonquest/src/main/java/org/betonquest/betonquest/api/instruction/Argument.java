// Stand-in for BetonQuest's org.betonquest.betonquest.api.instruction.Argument (not the real one).
package org.betonquest.betonquest.api.instruction;

import org.betonquest.betonquest.api.QuestException;
import org.betonquest.betonquest.api.profile.Profile;

/**
 * An instruction argument, resolved for a profile (null when there is no player).
 */
@FunctionalInterface
public interface Argument<T> {

    T getValue(Profile profile) throws QuestException;
}
