/*
 * Checked exception raised when two area corners lie in different worlds. Its message names both
 * worlds, read from each corner's world.
 */
package eu.jaltano.area.entitydisplay.exception;

import org.bukkit.Location;

public class AreaCornersWorldDiffersError extends Exception {
        public AreaCornersWorldDiffersError(Location cornerA, Location cornerB) {
            super("An area cannot be built with corners in different worlds. First corner world: " + cornerA.getWorld().getName() + ", opposite corner world: " + cornerB.getWorld().getName());
        }
    }
