/*
 * Exception with no arguments that hands the fixed key "errors.area.merge.area_busy" to its base
 * class.
 */
package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class AreaMergeAreaBusyException extends AbstractLasersException {

    public AreaMergeAreaBusyException() {
        super("errors.area.merge.area_busy");
    }
}
