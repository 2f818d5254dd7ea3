/*
 * Thrown by exportSchematic when a file of that name already exists; the name fills the message.
 */
package eu.jaltano.area.schematic.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class SchematicAlreadyExistsException extends AbstractLasersException {

    public SchematicAlreadyExistsException(String schematicName) {
        super("errors.schematic.already_exists", schematicName);
    }
}
