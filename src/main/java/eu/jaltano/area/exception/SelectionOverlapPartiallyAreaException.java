/*
 * Exception that passes "errors.area.selection_overlap_with_another_area" and whatever parameters
 * it is given, in their order, to its base class.
 */
package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class SelectionOverlapPartiallyAreaException extends AbstractLasersException{
 
    public SelectionOverlapPartiallyAreaException(Object... params) {
        super("errors.area.selection_overlap_with_another_area", params);
    }
}
