/*
 * Exception with no arguments that hands the fixed key "errors.area.merge.area_force_activated" to
 * its base class unchanged.
 */
package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class AreaMergeForceActivatedException extends AbstractLasersException {

    public AreaMergeForceActivatedException() {
        super("errors.area.merge.area_force_activated");
    }
}
