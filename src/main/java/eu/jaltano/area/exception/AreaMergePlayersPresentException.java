/*
 * Exception with no arguments that hands the fixed key "errors.area.merge.players_present" to its
 * base class unchanged.
 */
package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class AreaMergePlayersPresentException extends AbstractLasersException {

    public AreaMergePlayersPresentException() {
        super("errors.area.merge.players_present");
    }
}
