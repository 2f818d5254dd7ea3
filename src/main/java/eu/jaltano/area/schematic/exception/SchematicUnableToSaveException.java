/*
 * Thrown by exportSchematic when writing the file fails with an IOException; the name fills the
 * message.
 */
package eu.jaltano.area.schematic.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class SchematicUnableToSaveException extends AbstractLasersException {

    public SchematicUnableToSaveException(String schematicName) {
        super("errors.schematic.unable_to_save", schematicName);
    }
}
