/*
 * Exception that passes "errors.world.unavailable" and the given worldNameOrUUID string to its
 * base class, as the message's only parameter.
 */
package eu.jaltano.area.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class WorldUnavailableException extends AbstractLasersException {

    public WorldUnavailableException(String worldNameOrUUID) {
        super("errors.world.unavailable", worldNameOrUUID);
    }
}
