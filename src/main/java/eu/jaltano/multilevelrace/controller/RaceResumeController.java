package eu.jaltano.multilevelrace.controller;

import eu.jaltano.common.message.TranslationUtils;
import eu.jaltano.multilevelrace.ActiveRun;
import eu.jaltano.multilevelrace.Build;
import eu.jaltano.multilevelrace.manager.RaceManager;
import eu.jaltano.multilevelrace.service.RaceRunService;

import org.bukkit.entity.Player;

/**
 * Sends a player of a run going on, who has not finished, back to the level reached.
 */
public final class RaceResumeController {

    private RaceResumeController() {
    }

    /**
     * False when the player has no such run of the build.
     */
    public static boolean resume(Player player, Build build) {
        // A missing run and a player not among its participants both give a null participant, so
        // one check covers both. A finished player is not sent back.
        ActiveRun run = RaceManager.getInstance().getActiveRun(build.getId());
        ActiveRun.Participant participant = run == null ? null : run.getParticipants().get(player.getUniqueId());
        if (participant == null || participant.isFinished()) {
            return false;
        }
        player.teleport(RaceRunService.getInstance().getLevelStart(build, participant.getLevelIndex(), participant.getCopyIndex()));
        // The level index counts from 0 and the message shows it from 1, so index 2 reads as level
        // 3.
        TranslationUtils.sendTranslatedMessage(player, "race.tp.resumed", build.getName(), participant.getLevelIndex() + 1);
        return true;
    }
}
