/*
 * Exception with no arguments that hands the fixed key "errors.area.merge.different_worlds" to its
 * base class unchanged.
 */
package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class AreaMergeDifferentWorldsException extends AbstractLasersException {

    public AreaMergeDifferentWorldsException() {
        super("errors.area.merge.different_worlds");
    }
}
