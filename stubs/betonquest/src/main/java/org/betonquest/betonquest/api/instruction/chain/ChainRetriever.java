// Stand-in for BetonQuest's argument retrievers of org.betonquest.betonquest.api.instruction.chain (not the real ones).
package org.betonquest.betonquest.api.instruction.chain;

import org.betonquest.betonquest.api.QuestException;
import org.betonquest.betonquest.api.instruction.Argument;

/**
 * Reads the instruction's next positional argument.
 */
@FunctionalInterface
public interface ChainRetriever<T> {

    Argument<T> get() throws QuestException;
}
