/*
 * Exception with no arguments that hands the fixed key "errors.area.merge.confirm_required" to its
 * base class unchanged.
 */
package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class AreaMergeConfirmationRequiredException extends AbstractLasersException {

    public AreaMergeConfirmationRequiredException() {
        super("errors.area.merge.confirm_required");
    }
}
