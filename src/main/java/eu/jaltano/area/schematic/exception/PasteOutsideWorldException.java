/*
 * Error for a paste that would fall outside the world, carrying only its translation key.
 */
package eu.jaltano.area.schematic.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class PasteOutsideWorldException extends AbstractLasersException {

    public PasteOutsideWorldException() {
        super("errors.schematic.paste_outside_world");
    }
}
