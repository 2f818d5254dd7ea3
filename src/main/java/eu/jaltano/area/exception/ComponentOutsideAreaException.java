/*
 * Carries the errors.component_outside_area translation key up to AbstractLasersException for
 * reporting.
 */
package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class ComponentOutsideAreaException extends AbstractLasersException {

    public ComponentOutsideAreaException() {
        super("errors.component_outside_area");
    }
}
