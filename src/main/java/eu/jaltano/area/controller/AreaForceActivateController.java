/*
 * Turns sender requests into calls on the force-activate service and tells the sender the outcome.
 * Each of the four methods makes one service call. A thrown AbstractLasersException is reported to
 * the sender through TranslationUtils and ends the method. Otherwise a translated success message
 * follows, carrying either the area id or the block coordinates of the location.
 */
package eu.jaltano.area.controller;

import eu.jaltano.area.service.area.AreaForceActivateService;
import eu.jaltano.common.exception.AbstractLasersException;
import eu.jaltano.common.message.TranslationUtils;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

/**
 * Static entry points for forcing areas active and releasing them, for any sender.
 */
public class AreaForceActivateController {

    /**
     * Private so the class is never instantiated and only its static methods are used.
     */
    private AreaForceActivateController() {
    }

    public static void forceActivateArea(CommandSender sender, int areaId) {
        try {
            AreaForceActivateService.getInstance().forceActivateArea(areaId);
        } catch (AbstractLasersException e) {
            TranslationUtils.sendExceptionMessage(sender, e);
            // Returning here keeps the success message from being sent after a failure.
            return;
        }
        TranslationUtils.sendTranslatedMessage(sender, "messages.area_force_activated", areaId);
    }

    public static void forceActivateAreaByLocation(CommandSender sender, Location location) {
        try {
            AreaForceActivateService.getInstance().forceActivateAreaByLocation(location);
        } catch (AbstractLasersException e) {
            TranslationUtils.sendExceptionMessage(sender, e);
            return;
        }
        // Block coordinates are the floored values, so a location at 10.7, 64.2, -3.5 is reported
        // as 10, 64, -4.
        TranslationUtils.sendTranslatedMessage(sender, "messages.area_force_activated_at_location",
                location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    public static void unforceActivateArea(CommandSender sender, int areaId) {
        try {
            AreaForceActivateService.getInstance().unforceActivateArea(areaId);
        } catch (AbstractLasersException e) {
            TranslationUtils.sendExceptionMessage(sender, e);
            return;
        }
        TranslationUtils.sendTranslatedMessage(sender, "messages.area_unforce_activated", areaId);
    }

    /**
     * Follows the same steps as forceActivateAreaByLocation, but calls the service's unforce
     * method and uses its own success message key.
     */
    public static void unforceActivateAreaByLocation(CommandSender sender, Location location) {
        try {
            AreaForceActivateService.getInstance().unforceActivateAreaByLocation(location);
        } catch (AbstractLasersException e) {
            TranslationUtils.sendExceptionMessage(sender, e);
            return;
        }
        TranslationUtils.sendTranslatedMessage(sender, "messages.area_unforce_activated_at_location",
                location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }
}
