package eu.jaltano.area.controller;

import eu.jaltano.area.service.area.AreaCreationService;
import eu.jaltano.area.service.area.AreaQueryService;
import eu.jaltano.common.exception.AbstractLasersException;
import eu.jaltano.common.message.TranslationUtils;
import eu.jaltano.player.LEPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Static entry points for creating and deleting areas.
 */
public class AreaCreationController {

    /**
     * The first corner each player picked, until the second one comes.
     */
    private static final Map<UUID, Location> FIRST_CORNERS = new HashMap<>();

    private AreaCreationController() {
    }

    /**
     * The first call keeps the corner; the second creates the area between the two.
     */
    public static void createArea(LEPlayer player, Location corner) {
        Player bukkitPlayer = player.getBukkitPlayer();
        // Removed before the attempt, so a failed creation also discards the first corner and the
        // next call starts over.
        Location firstCorner = FIRST_CORNERS.remove(bukkitPlayer.getUniqueId());
        if (firstCorner == null) {
            // Cloned, so later changes to the caller's location cannot shift the stored corner.
            FIRST_CORNERS.put(bukkitPlayer.getUniqueId(), corner.clone());
            return;
        }
        try {
            AreaCreationService.getInstance().createArea(bukkitPlayer, firstCorner, corner);
        } catch (AbstractLasersException e) {
            TranslationUtils.sendExceptionMessage(bukkitPlayer, e);
            return;
        }
        TranslationUtils.sendTranslatedMessage(bukkitPlayer, "messages.area_created");
    }

    /**
     * Deletes the area at the location, loaded first so that its components and rows go with it.
     */
    public static void deleteArea(LEPlayer player, Location location) {
        Player bukkitPlayer = player.getBukkitPlayer();
        try {
            // The id is read before deletion, for the message. When no area is found this throws,
            // so no deletion is attempted.
            int areaId = AreaQueryService.getInstance().findAndLoadAreaByLocation(location).getAreaId();
            AreaCreationService.getInstance().deleteArea(bukkitPlayer, location);
            TranslationUtils.sendTranslatedMessage(bukkitPlayer, "messages.area_deleted", areaId);
        } catch (AbstractLasersException e) {
            TranslationUtils.sendExceptionMessage(bukkitPlayer, e);
        }
    }
}
