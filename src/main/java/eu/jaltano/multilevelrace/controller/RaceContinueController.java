/*
 * Handles the continue step for a player. It looks the build up by name, stops if the build is in
 * a failed state, and then asks GenerateService to continue generation. When that returns false,
 * the player is told there was nothing to paste. A footprint conflict gets its own formatted
 * message; any other AbstractLasersException is sent as a translated message.
 */
package eu.jaltano.multilevelrace.controller;

import eu.jaltano.common.exception.AbstractLasersException;
import eu.jaltano.common.message.TranslationUtils;
import eu.jaltano.multilevelrace.Build;
import eu.jaltano.multilevelrace.exception.MultiLevelRaceFootprintConflictException;
import eu.jaltano.multilevelrace.layout.FootprintConflictFormatter;
import eu.jaltano.multilevelrace.service.BuildService;
import eu.jaltano.multilevelrace.service.GenerateService;

import org.bukkit.entity.Player;

/**
 * Pastes the levels added to a generated build since its generation.
 */
public final class RaceContinueController {

    private RaceContinueController() {
    }

    public static void continueBuild(Player player, String buildName) {
        try {
            Build build = BuildService.getInstance().requireByName(buildName);
            // A true result means the command stops here.
            if (RaceController.refuseIfFailedState(player, build)) {
                return;
            }
            // A false result means there was nothing to continue, which is reported as a message
            // rather than an error.
            if (!GenerateService.getInstance().continueGeneration(player, build)) {
                TranslationUtils.sendTranslatedMessage(player, "race.continue.nothing", buildName);
            }
        } catch (MultiLevelRaceFootprintConflictException ex) {
            player.sendMessage(FootprintConflictFormatter.format(player, ex.getBuildName(), ex.getConflict()));
        } catch (AbstractLasersException ex) {
            TranslationUtils.sendExceptionMessage(player, ex);
        }
    }
}
