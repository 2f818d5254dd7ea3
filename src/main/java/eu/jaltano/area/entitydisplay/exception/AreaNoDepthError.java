/*
 * Checked exception for an area with no extent along one axis. Both constructors build their
 * message through the same static helper, so the text is identical whether the corners arrive as
 * Locations or as raw coordinates.
 */
package eu.jaltano.area.entitydisplay.exception;

import org.bukkit.Location;
import org.jetbrains.annotations.NotNull;

public class AreaNoDepthError extends Exception {
        public AreaNoDepthError(String spaceName, Location cornerA, Location cornerB, String axisWithNoDepth) {
            // Uses block coordinates, which are floored integers widened to double. For example,
            // 3.7 prints as 3.0 and -0.5 prints as -1.0.
            super(getMessage(spaceName, cornerA.getBlockX(), cornerA.getBlockY(), cornerA.getBlockZ(), cornerB.getBlockX(), cornerB.getBlockY(), cornerB.getBlockZ(), axisWithNoDepth));
        }

        public AreaNoDepthError(String spaceName, double x_1, double y_1, double z_1, double x_2, double y_2, double z_2, String axisWithNoDepth) {
            super(getMessage(spaceName, x_1, y_1, z_1, x_2, y_2, z_2, axisWithNoDepth));
        }

        @NotNull
        private static String getMessage(String spaceName, double x_1, double y_1, double z_1, double x_2, double y_2, double z_2, String axisWithNoDepth) {
            // Plain string concatenation with no rounding, so raw values such as 1.25 appear
            // exactly as given.
            return "The " + spaceName + " has no volume. An area cannot be built with corners in the same " + axisWithNoDepth + " axis. First corner: " + x_1 + "," + y_1 + "," + z_1 + " opposite corner: " + x_2 + "," + y_2 + "," + z_2;
        }
    }
