/*
 * Turns each schematic command into one call to AreaSchematicClipboardService and reports the
 * outcome to the sender. A thrown AbstractLasersException is sent as a translated error and the
 * method returns, so the success message goes out only when the service call returned normally. No
 * state is kept here; the service and OnlineSchematicClient are reached through their getInstance
 * methods.
 */
package eu.jaltano.area.schematic.controller;

import eu.jaltano.area.schematic.exception.OnlineSchematicServerUnavailableException;
import eu.jaltano.area.schematic.online.OnlineSchematicClient;
import eu.jaltano.area.schematic.service.AreaSchematicClipboardService;
import eu.jaltano.common.exception.AbstractLasersException;
import eu.jaltano.common.message.TranslationUtils;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Static entry points for the schematic clipboard. The sender hears back on success or on a
 * thrown exception.
 */
public class AreaSchematicController {

    private AreaSchematicController() {
    }

    public static void copy(Player player) {
        // Declared before the try so that it is still in scope for the success message, which
        // passes the service's count as its argument.
        int droppedKeyChests;
        try {
            droppedKeyChests = AreaSchematicClipboardService.getInstance().copy(player);
        } catch (AbstractLasersException e) {
            TranslationUtils.sendExceptionMessage(player, e);
            return;
        }
        TranslationUtils.sendTranslatedMessage(player, "messages.schematic_copied", droppedKeyChests);
    }

    public static void paste(Player player) {
        try {
            AreaSchematicClipboardService.getInstance().paste(player);
        } catch (AbstractLasersException e) {
            TranslationUtils.sendExceptionMessage(player, e);
            return;
        }
        TranslationUtils.sendTranslatedMessage(player, "messages.schematic_pasted");
    }

    public static void save(Player player, String schematicName) {
        try {
            AreaSchematicClipboardService.getInstance().save(player, schematicName);
        } catch (AbstractLasersException e) {
            TranslationUtils.sendExceptionMessage(player, e);
            return;
        }
        TranslationUtils.sendTranslatedMessage(player, "messages.schematic_saved", schematicName);
    }

    public static void load(Player player, String schematicName) {
        try {
            AreaSchematicClipboardService.getInstance().load(player, schematicName);
        } catch (AbstractLasersException e) {
            TranslationUtils.sendExceptionMessage(player, e);
            return;
        }
        TranslationUtils.sendTranslatedMessage(player, "messages.schematic_loaded", schematicName);
    }

    /**
     * A player sender is passed to the service; any other sender uses the console variant.
     */
    public static void copyAndSave(CommandSender sender, Location firstCorner, Location secondCorner, String schematicName) {
        try {
            // The pattern match binds the Player for the player variant; the console and any other
            // sender take the variant without a player.
            if (sender instanceof Player player) {
                AreaSchematicClipboardService.getInstance().copyAndSave(player, firstCorner, secondCorner, schematicName);
            } else {
                AreaSchematicClipboardService.getInstance().copyAndSave(firstCorner, secondCorner, schematicName);
            }
        } catch (AbstractLasersException e) {
            TranslationUtils.sendExceptionMessage(sender, e);
            return;
        }
        TranslationUtils.sendTranslatedMessage(sender, "messages.schematic_saved", schematicName);
    }

    /**
     * The names of the online schematic server's schematics; none when it cannot be reached.
     */
    public static List<String> getAvailableOnlineSchematicSuggestions() {
        try {
            return OnlineSchematicClient.getInstance().listSchematicNames();
        } catch (OnlineSchematicServerUnavailableException e) {
            // An unreachable server gives an immutable empty list, so suggestions come up empty
            // instead of failing.
            return List.of();
        }
    }
}
