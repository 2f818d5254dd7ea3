/*
 * Error signalling that WorldEdit cannot be used, carrying only its translation key.
 */
package eu.jaltano.area.schematic.exception;

import eu.jaltano.common.exception.AbstractLasersException;

public class WorldEditNotAvailableException extends AbstractLasersException {

    public WorldEditNotAvailableException() {
        super("errors.schematic.worldedit_not_available");
    }
}
