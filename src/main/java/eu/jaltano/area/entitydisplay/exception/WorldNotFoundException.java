/*
 * Checked exception reporting that no world was found for the given UUID, which is quoted in the
 * message.
 */
package eu.jaltano.area.entitydisplay.exception;

import java.util.UUID;

public class WorldNotFoundException extends Exception {
        public WorldNotFoundException(UUID worldUUID) {
            super("World with UUID '" + worldUUID + "' not found.");
        }
    }
