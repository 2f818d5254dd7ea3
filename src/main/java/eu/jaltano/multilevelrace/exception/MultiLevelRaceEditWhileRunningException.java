/*
 * Reports, through race.error.edit_while_running, that the named build was edited while a run of
 * it goes on.
 */
package eu.jaltano.multilevelrace.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class MultiLevelRaceEditWhileRunningException extends AbstractLasersException {

    public MultiLevelRaceEditWhileRunningException(String buildName) {
        super("race.error.edit_while_running", buildName);
    }
}
