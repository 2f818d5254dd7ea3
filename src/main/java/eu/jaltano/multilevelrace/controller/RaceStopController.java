/*
 * Ends the run going on of the named build with the STOPPED status, after checking that there is
 * one. The admin gets a translated message for each outcome, including a failed build lookup.
 */
package eu.jaltano.multilevelrace.controller;

import eu.jaltano.common.exception.AbstractLasersException;
import eu.jaltano.common.message.TranslationUtils;
import eu.jaltano.multilevelrace.ActiveRun;
import eu.jaltano.multilevelrace.Build;
import eu.jaltano.multilevelrace.RaceRun;
import eu.jaltano.multilevelrace.manager.RaceManager;
import eu.jaltano.multilevelrace.service.BuildService;
import eu.jaltano.multilevelrace.service.RaceRunService;

import org.bukkit.entity.Player;

/**
 * Stops the run going on of a build; the finishes already made are kept.
 */
public final class RaceStopController {

    private RaceStopController() {
    }

    public static void stop(Player admin, String buildName) {
        try {
            Build build = BuildService.getInstance().requireByName(buildName);
            ActiveRun run = RaceManager.getInstance().getActiveRun(build.getId());
            // The run comes from the in-memory manager, so a build with no run going on is
            // reported and not ended.
            if (run == null) {
                TranslationUtils.sendTranslatedMessage(admin, "race.stop.no_run", buildName);
                return;
            }
            // The run service does the ending; this controller only picks the status.
            RaceRunService.getInstance().end(run, RaceRun.STOPPED);
            TranslationUtils.sendTranslatedMessage(admin, "race.stop.success", buildName);
        } catch (AbstractLasersException ex) {
            TranslationUtils.sendExceptionMessage(admin, ex);
        }
    }
}
