/*
 * Exception that passes "errors.area.merge.too_far" plus the gap and then the maximum gap to its
 * base class.
 */
package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class AreaMergeTooFarException extends AbstractLasersException {

    public AreaMergeTooFarException(int gap, int maxGap) {
        super("errors.area.merge.too_far", gap, maxGap);
    }
}
