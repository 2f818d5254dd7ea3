/*
 * Thrown by importSchematic when no file exists for the given name.
 */
package eu.jaltano.area.schematic.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class SchematicNotExistsException extends AbstractLasersException {

    public SchematicNotExistsException(String schematicName) {
        super("errors.schematic.not_exists", schematicName);
    }
}
