/*
 * Exception with no arguments that hands the fixed key "errors.not_same_area" to its base class.
 */
package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class NotSameAreaException extends AbstractLasersException{
    
    public NotSameAreaException(){
        super("errors.not_same_area");
    }
}
