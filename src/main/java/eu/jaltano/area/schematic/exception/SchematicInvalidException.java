/*
 * Error for a name with disallowed characters or a file that is not a readable schematic.
 */
package eu.jaltano.area.schematic.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class SchematicInvalidException extends AbstractLasersException {

    public SchematicInvalidException() {
        super("errors.schematic.invalid");
    }
}
