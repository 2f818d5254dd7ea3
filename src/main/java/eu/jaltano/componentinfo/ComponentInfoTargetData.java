package eu.jaltano.componentinfo;

import eu.jaltano.common.items.LasersColor;

import java.util.List;

import org.bukkit.Location;

/**
 * What an info request found, in the texts of the player who asked.
 *
 * @param laserColor     null when the target has no colour
 * @param colorName      the colour's name, null when there is no colour
 * @param additionalInfo the target's state, one line each
 */
public record ComponentInfoTargetData(TargetType targetType, Location location, LasersColor laserColor,
        String colorName, String title, String usage, List<String> additionalInfo) {

    /**
     * The kinds of targets.
     */
    public enum TargetType {
        /**
         * The kind of thing the line of sight met.
         */
        COMPONENT,
        BLOCK_COMPONENT,
        LASER
    }
}
