/*
 * Raised when the online schematic server cannot be reached; the suggestions lookup turns it into
 * no suggestions.
 */
package eu.jaltano.area.schematic.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class OnlineSchematicServerUnavailableException extends AbstractLasersException {

    public OnlineSchematicServerUnavailableException() {
        super("errors.schematic.online_server_unavailable");
    }
}
