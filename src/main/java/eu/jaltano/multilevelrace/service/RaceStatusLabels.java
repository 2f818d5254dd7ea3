package eu.jaltano.multilevelrace.service;

import eu.jaltano.common.message.TranslationUtils;
import eu.jaltano.multilevelrace.Build;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * The tags shown after a build in the race list.
 */
public final class RaceStatusLabels {

    private RaceStatusLabels() {
    }

    /**
     * "[running]" while a run of the build goes on; empty otherwise.
     */
    public static String listFlags(Build build, CommandSender viewer) {
        // A build with no id is never running. A viewer that is not a player is passed to the
        // translation as null.
        return build.getId() != null && BuildService.getInstance().hasActiveRun(build.getId())
                ? TranslationUtils.getTranslation(viewer instanceof Player player ? player : null, "race.list.flag.running")
                : "";
    }
}
