/*
 * Exception with no arguments that hands the fixed key "errors.lock_and_keychest_not_same_world"
 * to its base class, without any parameters.
 */
package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class LockAndKeyChestNotSameWorldException extends AbstractLasersException {
    
    public LockAndKeyChestNotSameWorldException(){
        super("errors.lock_and_keychest_not_same_world");
    }
}
