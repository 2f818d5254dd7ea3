/*
 * Checks, in order, that the named build exists and is COMPLETE, that no run of it is going on,
 * that it has a spawn anchor and that players are waiting, then hands those players to the run
 * service to start a run. Each failed check sends the admin one translated message and returns
 * before the next check.
 */
package eu.jaltano.multilevelrace.controller;

import eu.jaltano.common.exception.AbstractLasersException;
import eu.jaltano.common.message.TranslationUtils;
import eu.jaltano.multilevelrace.ActiveRun;
import eu.jaltano.multilevelrace.Build;
import eu.jaltano.multilevelrace.BuildState;
import eu.jaltano.multilevelrace.service.BuildService;
import eu.jaltano.multilevelrace.service.RaceRunService;

import java.util.List;

import org.bukkit.entity.Player;

/**
 * Starts a run of a complete build with the players waiting at its spawn anchor.
 */
public final class RaceStartController {

    private RaceStartController() {
    }

    public static void start(Player admin, String buildName) {
        try {
            Build build = BuildService.getInstance().requireByName(buildName);
            if (build.getState() != BuildState.COMPLETE) {
                TranslationUtils.sendTranslatedMessage(admin, "race.error.invalid_state", buildName,
                        BuildState.COMPLETE.name(), build.getState().name());
                return;
            }
            if (BuildService.getInstance().hasActiveRun(build.getId())) {
                TranslationUtils.sendTranslatedMessage(admin, "race.start.already_running", buildName);
                return;
            }
            if (build.getSpawnAnchorLocation() == null) {
                TranslationUtils.sendTranslatedMessage(admin, "race.tp.no_spawn_anchor", buildName);
                return;
            }
            // An empty list stops here, so a run is never started with no player in it.
            List<Player> waiting = RaceRunService.getInstance().findWaitingPlayers(build);
            if (waiting.isEmpty()) {
                TranslationUtils.sendTranslatedMessage(admin, "race.start.no_player", buildName);
                return;
            }
            ActiveRun run = RaceRunService.getInstance().start(build, waiting);
            TranslationUtils.sendTranslatedMessage(admin, "race.start.success", buildName, run.getParticipants().size());
        } catch (AbstractLasersException ex) {
            TranslationUtils.sendExceptionMessage(admin, ex);
        }
    }
}
