// Stand-in for BetonQuest's org.betonquest.betonquest.api.QuestException (not the real one).
package org.betonquest.betonquest.api;

/**
 * A quest instruction that cannot be parsed or run.
 */
public class QuestException extends Exception {

    public QuestException(String message) {
        super(message);
    }

    public QuestException(String message, Throwable cause) {
        super(message, cause);
    }
}
