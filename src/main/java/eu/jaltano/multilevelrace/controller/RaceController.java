/*
 * Turns race subcommands into calls on the build, cleanup, generate and manager services, and
 * reports every outcome to the sender as translated text. Most commands resolve the build with
 * requireByName, then check its state and its stored placement count. Each check ends in one of
 * three ways: the command acts, it refuses with a message, or it sends a clickable line that fills
 * in the matching "confirm" command. The confirm variants repeat the cheap check before they run
 * the cleanup service. Failures thrown as AbstractLasersException are caught in each method and
 * reported, and several commands are passed on unchanged to dedicated controllers.
 */
package eu.jaltano.multilevelrace.controller;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.common.exception.AbstractLasersException;
import eu.jaltano.common.message.TranslationUtils;
import eu.jaltano.multilevelrace.Build;
import eu.jaltano.multilevelrace.BuildLevel;
import eu.jaltano.multilevelrace.BuildState;
import eu.jaltano.multilevelrace.CleanupKind;
import eu.jaltano.multilevelrace.PlayersPerCopy;
import eu.jaltano.multilevelrace.exception.MultiLevelRaceBuildLockedException;
import eu.jaltano.multilevelrace.exception.MultiLevelRaceEditWhileRunningException;
import eu.jaltano.multilevelrace.exception.MultiLevelRaceFootprintConflictException;
import eu.jaltano.multilevelrace.exception.MultiLevelRaceNothingToResetException;
import eu.jaltano.multilevelrace.inventory.RaceBuilderInventory;
import eu.jaltano.multilevelrace.layout.FootprintConflictFormatter;
import eu.jaltano.multilevelrace.manager.RaceManager;
import eu.jaltano.multilevelrace.repository.RaceBuildPlacementRepository;
import eu.jaltano.multilevelrace.repository.RaceRunRepository;
import eu.jaltano.multilevelrace.service.BuildService;
import eu.jaltano.multilevelrace.service.CleanupService;
import eu.jaltano.multilevelrace.service.GenerateService;
import eu.jaltano.multilevelrace.service.RaceStatusLabels;
import eu.jaltano.permission.Permission;
import eu.jaltano.player.LEPlayer;
import eu.jaltano.player.LEPlayers;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Holds only static entry points, so it keeps no state between commands; each call reads the build
 * afresh by name.
 */
public final class RaceController {

    private RaceController() {
    }

    /**
     * The new build gets PlayersPerCopy.SOLO and 1 as its third argument. Only a Player sender has
     * the builder inventory opened; a console sender just gets the success message. If createBuild
     * throws, nothing is opened.
     */
    public static void create(CommandSender sender, String buildName) {
        try {
            Build build = BuildService.getInstance().createBuild(buildName, PlayersPerCopy.SOLO, 1);
            TranslationUtils.sendTranslatedMessage(sender, "race.create.success", buildName);
            if (sender instanceof Player player) {
                LEPlayer le = LEPlayers.getInstance().findLEPlayer(player);
                le.getInventoryManager().openLEInventory(new RaceBuilderInventory(le, build));
            }
        } catch (AbstractLasersException ex) {
            TranslationUtils.sendExceptionMessage(sender, ex);
        }
    }

    /**
     * Admins see every build with extra columns (players per copy, copies count). Other senders
     * see only GENERATED or COMPLETE builds. For example, with one DRAFT and one COMPLETE build, a
     * player sees one line and an admin two.
     */
    public static void list(CommandSender sender) {
        boolean isAdmin = sender.hasPermission("lasers.admin");
        List<Build> builds = BuildService.getInstance().findAll();
        // The empty message is sent when no build is shown to the sender.
        if (builds.stream().noneMatch(build -> isAdmin
                || build.getState() == BuildState.GENERATED || build.getState() == BuildState.COMPLETE)) {
            TranslationUtils.sendTranslatedMessage(sender, "race.list.empty");
            return;
        }
        TranslationUtils.sendTranslatedMessage(sender, "race.list.header");
        for (Build build : builds) {
            if (!isAdmin) {
                BuildState state = build.getState();
                if (state != BuildState.GENERATED && state != BuildState.COMPLETE) {
                    continue;
                }
            }
            String flags = RaceStatusLabels.listFlags(build, sender);
            if (isAdmin) {
                TranslationUtils.sendTranslatedMessage(sender, "race.list.line",
                        build.getName(), build.getState().name(),
                        build.getLevels().size(),
                        build.getPlayersPerCopy().name(),
                        build.getCopiesCount(),
                        flags);
            } else {
                TranslationUtils.sendTranslatedMessage(sender, "race.list.player.line",
                        build.getName(), build.getState().name(),
                        build.getLevels().size(), flags);
            }
        }
    }

    /**
     * The running-run check comes first, so a build in a failed state that is also running reports
     * the run rather than the reset hint.
     */
    public static void edit(Player player, String buildName) {
        try {
            Build build = BuildService.getInstance().requireByName(buildName);
            // A build with a null id is not looked up in the run repository and counts as not
            // running.
            if (build.getId() != null && RaceRunRepository.hasRunningRun(build.getId())) {
                throw new MultiLevelRaceEditWhileRunningException(build.getName());
            }
            if (refuseIfFailedState(player, build)) {
                return;
            }
            LEPlayer le = LEPlayers.getInstance().findLEPlayer(player);
            le.getInventoryManager().openLEInventory(new RaceBuilderInventory(le, build));
        } catch (AbstractLasersException ex) {
            TranslationUtils.sendExceptionMessage(player, ex);
        }
    }

    /**
     * The level is added asynchronously, so the downloading notice goes out first and the result
     * arrives later through one of the two callbacks. Exceptions thrown before the hand-off, such
     * as an unknown build, are caught below instead.
     */
    public static void addLevel(Player player, String buildName, String levelName) {
        try {
            Build build = BuildService.getInstance().requireByName(buildName);
            TranslationUtils.sendTranslatedMessage(player, "race.addlevel.downloading", levelName);
            BuildService.getInstance().addLevel(build, levelName,
                    lvl -> TranslationUtils.sendTranslatedMessage(player, "race.addlevel.success",
                            levelName, lvl.getOrderIndex() + 1),
                    ex -> TranslationUtils.sendExceptionMessage(player, ex));
        } catch (AbstractLasersException ex) {
            TranslationUtils.sendExceptionMessage(player, ex);
        }
    }

    /**
     * Only a DRAFT build with no stored placements is deleted at once. Every other case only sends
     * the confirm hint and leaves the build untouched.
     */
    public static void delete(Player player, String buildName) {
        try {
            Build build = BuildService.getInstance().requireByName(buildName);
            if (build.getState() == BuildState.DRAFT) {
                // The level count is read before deleteBuildIfClean runs, so the message reports
                // how many levels the build had when it was removed.
                int levelCount = build.getLevels().size();
                int placementCount = RaceBuildPlacementRepository.countByBuildId(build.getId());
                if (placementCount == 0) {
                    BuildService.getInstance().deleteBuildIfClean(build);
                    TranslationUtils.sendTranslatedMessage(player, "race.delete.draft.done", buildName, levelCount);
                    return;
                }
                sendConfirmHint(player, "race.delete.needs_confirm",
                        "/jaltano race delete " + buildName + " confirm",
                        buildName, build.getState().name(), placementCount);
                return;
            }
            // For non-draft builds the hint is sent even when the placement count is 0, so their
            // deletion always goes through the confirm command.
            int placementCount = RaceBuildPlacementRepository.countByBuildId(build.getId());
            sendConfirmHint(player, "race.delete.needs_confirm",
                    "/jaltano race delete " + buildName + " confirm",
                    buildName, build.getState().name(), placementCount);
        } catch (AbstractLasersException ex) {
            TranslationUtils.sendExceptionMessage(player, ex);
        }
    }

    /**
     * Repeats the draft check from delete because the build may have changed since the hint was
     * shown, or the confirm command may have been typed directly.
     */
    public static void deleteConfirm(Player player, String buildName) {
        try {
            Build build = BuildService.getInstance().requireByName(buildName);
            if (build.getState() == BuildState.DRAFT
                    && RaceBuildPlacementRepository.countByBuildId(build.getId()) == 0) {
                int levelCount = build.getLevels().size();
                BuildService.getInstance().deleteBuildIfClean(build);
                TranslationUtils.sendTranslatedMessage(player, "race.delete.draft.done", buildName, levelCount);
                return;
            }
            // Cleanup failures are reported here rather than thrown. The locked-build exception
            // gets its own translated text; any other RuntimeException becomes race.delete.failed
            // with its message, or "internal error" when that message is null.
            try {
                CleanupService.getInstance().cleanup(player, build, CleanupKind.DELETE);
                TranslationUtils.sendTranslatedMessage(player, "race.delete.confirm.success", buildName);
            } catch (MultiLevelRaceBuildLockedException ex) {
                TranslationUtils.sendExceptionMessage(player, ex);
            } catch (RuntimeException ex) {
                TranslationUtils.sendTranslatedMessage(player, "race.delete.failed", buildName,
                        ex.getMessage() == null ? "internal error" : ex.getMessage());
            }
        } catch (AbstractLasersException ex) {
            TranslationUtils.sendExceptionMessage(player, ex);
        }
    }

    /**
     * Nothing is reset for a DRAFT build with no placements. Any other state, including a DRAFT
     * with placements, gets the confirm hint with the current state and placement count.
     */
    public static void reset(Player player, String buildName) {
        try {
            Build build = BuildService.getInstance().requireByName(buildName);
            // The count is read before the state check because the hint below also shows it.
            int placementCount = RaceBuildPlacementRepository.countByBuildId(build.getId());
            if (build.getState() == BuildState.DRAFT && placementCount == 0) {
                TranslationUtils.sendExceptionMessage(player,
                        new MultiLevelRaceNothingToResetException(buildName));
                return;
            }
            sendConfirmHint(player, "race.reset.needs_confirm",
                    "/jaltano race reset " + buildName + " confirm",
                    buildName, build.getState().name(), placementCount);
        } catch (AbstractLasersException ex) {
            TranslationUtils.sendExceptionMessage(player, ex);
        }
    }

    /**
     * Uses the same guard as reset, checked again at confirm time, before the cleanup runs with
     * CleanupKind.RESET.
     */
    public static void resetConfirm(Player player, String buildName) {
        try {
            Build build = BuildService.getInstance().requireByName(buildName);
            if (build.getState() == BuildState.DRAFT
                    && RaceBuildPlacementRepository.countByBuildId(build.getId()) == 0) {
                TranslationUtils.sendExceptionMessage(player,
                        new MultiLevelRaceNothingToResetException(buildName));
                return;
            }
            // Error handling matches deleteConfirm, with the reset message keys.
            try {
                CleanupService.getInstance().cleanup(player, build, CleanupKind.RESET);
                TranslationUtils.sendTranslatedMessage(player, "race.reset.success", buildName);
            } catch (MultiLevelRaceBuildLockedException ex) {
                TranslationUtils.sendExceptionMessage(player, ex);
            } catch (RuntimeException ex) {
                TranslationUtils.sendTranslatedMessage(player, "race.reset.failed", buildName,
                        ex.getMessage() == null ? "internal error" : ex.getMessage());
            }
        } catch (AbstractLasersException ex) {
            TranslationUtils.sendExceptionMessage(player, ex);
        }
    }

    /**
     * A failed-state build is refused with the reset hint before generation is attempted.
     */
    public static void generate(Player player, String buildName) {
        try {
            Build build = BuildService.getInstance().requireByName(buildName);
            if (refuseIfFailedState(player, build)) {
                return;
            }
            GenerateService.getInstance().generate(player, build);
        } catch (MultiLevelRaceFootprintConflictException ex) {
            player.sendMessage(FootprintConflictFormatter.format(player, ex.getBuildName(), ex.getConflict()));
        } catch (AbstractLasersException ex) {
            // An invalid-state refusal is followed by a clickable reset hint.
            if ("race.error.invalid_state".equals(ex.getCode())) {
                TranslationUtils.sendExceptionMessage(player, ex);
                sendConfirmHint(player, "race.generate.precondition.hint",
                        "/jaltano race reset " + buildName + " confirm",
                        buildName);
                return;
            }
            TranslationUtils.sendExceptionMessage(player, ex);
        }
    }

    public static void continueGen(Player player, String buildName) {
        RaceContinueController.continueBuild(player, buildName);
    }

    /**
     * Checks run in order: failed state first (reset hint), then GENERATED or COMPLETE. For
     * example, a DRAFT build gets race.error.invalid_state with "GENERATED or COMPLETE" as the
     * expected value and "DRAFT" as the actual state.
     */
    public static void getExitTeleporterItem(Player player, String buildName) {
        try {
            Build build = BuildService.getInstance().requireByName(buildName);
            if (refuseIfFailedState(player, build)) {
                return;
            }
            BuildState state = build.getState();
            if (state != BuildState.GENERATED && state != BuildState.COMPLETE) {
                TranslationUtils.sendTranslatedMessage(player, "race.error.invalid_state",
                        buildName,
                        BuildState.GENERATED.name() + " or " + BuildState.COMPLETE.name(),
                        state.name());
                return;
            }
            // giveWand itself does nothing, with no message, for a player without lasers.admin.
            RaceExitTeleporterController.giveWand(player, build);
        } catch (AbstractLasersException ex) {
            TranslationUtils.sendExceptionMessage(player, ex);
        }
    }

    public static void start(Player player, String buildName) {
        RaceStartController.start(player, buildName);
    }

    public static void stop(Player player, String buildName) {
        RaceStopController.stop(player, buildName);
    }

    /**
     * The teleport succeeds only after three checks pass: the state is allowed, every level has an
     * exit teleporter (players only), and either a resume succeeds or a spawn anchor exists.
     */
    public static void tp(Player player, String buildName) {
        try {
            Build build = BuildService.getInstance().requireByName(buildName);
            BuildState state = build.getState();
            // Admins may also teleport into a GENERATED build; players
            // need COMPLETE.
            boolean isAdmin = Permission.ADMIN.hasPermission(player);
            boolean stateAllowed = state == BuildState.COMPLETE
                    || (isAdmin && state == BuildState.GENERATED);
            if (!stateAllowed) {
                // The expected states shown depend on the caller: "GENERATED or COMPLETE" for an
                // admin, "COMPLETE" for a player.
                String expectedStates = isAdmin
                        ? BuildState.GENERATED.name() + " or " + BuildState.COMPLETE.name()
                        : BuildState.COMPLETE.name();
                TranslationUtils.sendTranslatedMessage(player, "race.error.invalid_state",
                        buildName, expectedStates, state.name());
                return;
            }
            // For a player, every declared level must carry at least one exit teleporter; an
            // admin may enter to set them.
            for (BuildLevel level : isAdmin ? List.<BuildLevel>of() : build.getLevels()) {
                // The lookup passes 1 (the first copy) as its third argument. A single level
                // without a match blocks the teleport and names that level.
                if (RaceManager.getInstance().findExitTeleporter(
                        build.getId(), level.getOrderIndex(), 1).isEmpty()) {
                    TranslationUtils.sendTranslatedMessage(player,
                            "race.tp.refused_incomplete_teleporters",
                            buildName, level.getLevelName());
                    return;
                }
            }
            // Try resuming the player first; otherwise fall back to the
            // spawn anchor.
            if (RaceResumeController.resume(player, build)) {
                return;
            }
            Location spawn = build.getSpawnAnchorLocation();
            // A build that passed the checks above can still lack a spawn anchor; the player is
            // then told so and not moved.
            if (spawn == null) {
                TranslationUtils.sendTranslatedMessage(player, "race.tp.no_spawn_anchor", buildName);
                return;
            }
            player.teleport(spawn);
            TranslationUtils.sendTranslatedMessage(player, "race.tp.spawn", buildName);
        } catch (AbstractLasersException ex) {
            TranslationUtils.sendExceptionMessage(player, ex);
        }
    }

    /**
     * runIndex and page are boxed and may be null; they are passed on unchanged.
     */
    public static void results(CommandSender sender, String buildName, Integer runIndex, Integer page) {
        ResultsController.results(sender, buildName, runIndex, page);
    }

    /**
     * Refuses a setup command when the build is in a failed state and
     * suggests a reset instead. Returns {@code true} when the request was
     * refused.
     */
    public static boolean refuseIfFailedState(Player player, Build build) {
        // Only GENERATION_FAILED and CONTINUATION_FAILED are refused; every other state returns
        // false without sending anything.
        BuildState state = build.getState();
        if (state != BuildState.GENERATION_FAILED
                && state != BuildState.CONTINUATION_FAILED) {
            return false;
        }
        // The suggested command uses the build's stored name rather than the text the player
        // typed.
        sendConfirmHint(player, "race.edit.refused_failed_state",
                "/jaltano race reset " + build.getName() + " confirm",
                build.getName(), state.name());
        return true;
    }

    /**
     * The whole translated line carries one suggest-command click event. Clicking it only fills
     * the chat input, so the player still has to send the confirm command, which is the deliberate
     * second step for delete and reset.
     */
    private static void sendConfirmHint(Player player, String translationCode,
                                        String commandToSuggest, Object... args) {
        // The translation is resolved for this player with the given arguments, and the plain
        // result is wrapped as a single text component.
        String message = TranslationUtils.getTranslation(player, translationCode, args);
        Component component = Component.text(message)
                .clickEvent(ClickEvent.suggestCommand(commandToSuggest));
        player.sendMessage(component);
    }

    /**
     * Tells the sender the feature is unavailable and records the feature name and sender at FINE
     * level, which many logger setups do not show.
     */
    public static void notYetImplemented(CommandSender sender, String feature) {
        TranslationUtils.sendTranslatedMessage(sender, "race.not_yet_implemented", feature);
        JaltaNoPlugin.getInstance().getJaltaNoLogger().fine(
                "Race command '" + feature + "' invoked by " + sender.getName()
                + " \u2014 not yet implemented (issue 510).");
    }
}
