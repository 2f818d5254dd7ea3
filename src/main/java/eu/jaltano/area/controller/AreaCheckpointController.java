/*
 * Handles a player's request to set or clear an area's checkpoint. Each static method first checks
 * the edit permission, then hands the change to the checkpoint service singleton. A translated
 * confirmation is sent only when the service reports success.
 */
package eu.jaltano.area.controller;

import eu.jaltano.area.Area;
import eu.jaltano.area.service.area.AreaCheckpointService;
import eu.jaltano.common.exception.AbstractLasersException;
import eu.jaltano.common.message.TranslationUtils;
import eu.jaltano.permission.Permission;
import eu.jaltano.player.LEPlayer;

import org.bukkit.Location;

public class AreaCheckpointController {

    /**
     * Private constructor, because the class only offers static methods.
     */
    private AreaCheckpointController() {
    }

    public static void defineCheckpoint(LEPlayer player, Area area) {
        if (!Permission.EDIT.checkPermissionAndSendMsg(player.getBukkitPlayer())) {
            return;
        }
        // The checkpoint is the player's current position, including facing direction (yaw and
        // pitch).
        Location checkpointLocation = player.getBukkitPlayer().getLocation();
        try {
            // A false result returns without any message, so feedback for that case has to come
            // from the service. A thrown exception is turned into a message for the player
            // instead.
            if (!AreaCheckpointService.getInstance().setCheckpoint(area, checkpointLocation)) {
                return;
            }
        } catch (AbstractLasersException e) {
            TranslationUtils.sendExceptionMessage(player.getBukkitPlayer(), e);
            return;
        }
        // Each coordinate and angle is formatted to two decimals, so an x of 12.3456 is shown as
        // 12.35.
        TranslationUtils.sendTranslatedMessage(player.getBukkitPlayer(), "messages.checkpoint_selected", String.format("%.2f", checkpointLocation.getX()), String.format("%.2f", checkpointLocation.getY()), String.format("%.2f", checkpointLocation.getZ()), String.format("%.2f", checkpointLocation.getYaw()), String.format("%.2f", checkpointLocation.getPitch()));
    }

    public static void deleteCheckpoint(LEPlayer player, Area area) {
        if (!Permission.EDIT.checkPermissionAndSendMsg(player.getBukkitPlayer())) {
            return;
        }
        // Here no exception is caught. A false result again suppresses the confirmation.
        if (!AreaCheckpointService.getInstance().deleteCheckpoint(area)) {
            return;
        }
        TranslationUtils.sendTranslatedMessage(player.getBukkitPlayer(), "messages.checkpoint_deleted");
    }
}
