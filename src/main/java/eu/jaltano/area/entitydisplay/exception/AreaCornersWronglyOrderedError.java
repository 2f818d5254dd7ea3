/*
 * Checked exception for area corners that are out of order. The message gives the space name and
 * the full double coordinates of both corners, with cornerA shown as min and cornerB as max.
 */
package eu.jaltano.area.entitydisplay.exception;

import org.bukkit.Location;

public class AreaCornersWronglyOrderedError extends Exception {
        public AreaCornersWronglyOrderedError(Location cornerA, Location cornerB, String spaceName) {
            super("Corners of area are not ordered correctly in %s. Min corner %s, %s, %s. Max corner %s, %s, %s.".formatted(spaceName, cornerA.getX(), cornerA.getY(), cornerA.getZ(), cornerB.getX(), cornerB.getY(), cornerB.getZ()));
        }
    }
