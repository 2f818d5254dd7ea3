package eu.jaltano.area.reset;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.Area;
import eu.jaltano.area.UnloadedArea;
import eu.jaltano.area.exception.NoAreaFoundException;
import eu.jaltano.area.service.area.AreaForceActivateService;
import eu.jaltano.area.service.area.AreaLifecycleService;
import eu.jaltano.area.service.area.AreaPlayerComputingService;
import eu.jaltano.area.service.area.AreaQueryService;
import eu.jaltano.area.stats.listener.AreaPlayerRunTracker;
import eu.jaltano.common.message.TranslationUtils;
import eu.jaltano.component.bonus.BonusRegistry;
import eu.jaltano.player.LEPlayer;
import eu.jaltano.player.LEPlayers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.IllegalPluginAccessException;

/**
 * Handles the manual reset of an area.
 *
 * <p>Resetting an area consists in sending every participant back to the area
 * checkpoint and re-initialising the area through
 * {@link AreaLifecycleService#deactivateLoadedArea(Area)} followed by
 * {@link AreaLifecycleService#activateLoadedArea(Area)}.</p>
 *
 * <p>This service decides how a reset is started (immediately for a lonely
 * player, through a vote otherwise), validates the request, and snapshots the
 * participants that must be restored at the end of the reset. It is a singleton.</p>
 */
public final class AreaResetService {

    /** Minimum delay between two resets of the same area, in milliseconds. */
    private static final long RESET_COOLDOWN_MILLIS = 5_000L;

    /** Default time the participants are kept in spectator while the area reloads (2 s). */
    private static final long DEFAULT_SPECTATOR_TICKS = 40L;

    private static AreaResetService instance;

    /** Areas currently being reset, keyed by area id. */
    private final Set<Integer> resetInProgressAreaIds = new HashSet<>();

    /** Timestamp (epoch millis) of the last completed reset, keyed by area id. */
    private final Map<Integer, Long> lastResetAtByAreaId = new HashMap<>();

    /** Participants whose movement must be denied while their reset is in progress. */
    private final Set<UUID> frozenParticipants = new HashSet<>();

    private AreaResetService() {
    }

    public static AreaResetService getInstance() {
        if (instance == null) {
            instance = new AreaResetService();
        }
        return instance;
    }

    // ============================================================
    // Freeze protection
    // ============================================================

    /**
     * Tells whether the player's movement is frozen by an ongoing reset.
     *
     * @param playerUUID the UUID of the player
     * @return {@code true} if the player's movement must be denied
     */
    public boolean isMovementFrozen(UUID playerUUID) {
        // Called on movement, so the isEmpty test gives a cheap early exit when no reset is
        // running.
        return !frozenParticipants.isEmpty() && frozenParticipants.contains(playerUUID);
    }

    /**
     * @param areaId an area id
     * @return {@code true} if a reset of that area is currently in progress
     */
    public boolean isResetInProgress(int areaId) {
        return resetInProgressAreaIds.contains(areaId);
    }

    // ============================================================
    // Request handling
    // ============================================================

    /**
     * Handles a reset request made by a player.
     *
     * <p>Validates the request against every refusal case, then either starts an
     * immediate reset (a participant alone in its area) or delegates to the
     * reset vote manager, which launches the reset once every active player has
     * accepted.</p>
     *
     * @param player the requesting player
     */
    public void requestReset(Player player) {
        // Validation order decides which refusal message the player sees: area, force-activation,
        // checkpoint, participation, then vote, cooldown and size.
        Area area = resolveActiveAreaOrSendRefusal(player);
        if (area == null) {
            return;
        }
        int areaId = area.getAreaId();

        if (AreaForceActivateService.getInstance().getForceActiveAreasIds().contains(areaId)) {
            TranslationUtils.sendTranslatedMessage(player, "messages.area_reset_force_activated");
            return;
        }
        if (area.getAreaCheckpointLocation() == null) {
            TranslationUtils.sendTranslatedMessage(player, "messages.area_reset_no_checkpoint");
            return;
        }
        Set<Player> activePlayers = AreaPlayerComputingService.getInstance().getActivePlayers(areaId);
        boolean requesterIsActive = activePlayers.stream()
                .anyMatch(p -> p.getUniqueId().equals(player.getUniqueId()));
        if (!requesterIsActive) {
            TranslationUtils.sendTranslatedMessage(player, "messages.area_reset_not_participant");
            return;
        }

        AreaResetVoteManager voteManager = AreaResetVoteManager.getInstance();
        // Joining an existing vote is allowed even during cooldown, because the cooldown is only
        // checked for new requests.
        if (voteManager.hasActiveVote(areaId)) {
            voteManager.accept(area, player);
            return;
        }
        if (isOnCooldown(areaId)) {
            TranslationUtils.sendTranslatedMessage(player, "messages.area_reset_too_soon");
            return;
        }
        // A lone participant resets immediately. With two or more participants, the requester
        // starts a vote and counts as its first acceptance.
        if (activePlayers.size() <= 1) {
            executeReset(area, activePlayers);
        } else {
            voteManager.startVote(area, player);
        }
    }

    // ============================================================
    // Reset execution
    // ============================================================

    /**
     * Resets an area: snapshots the participants, deactivates then re-activates
     * the area, then puts every participant back to the checkpoint with their
     * original game mode.
     *
     * <p>Does nothing if a reset of the same area is already in progress, if the
     * participant snapshot is empty, or if the area has no checkpoint.</p>
     *
     * @param area         the area to reset
     * @param participants the players inside the area subject to the reset
     */
    public void executeReset(Area area, Set<Player> participants) {
        int areaId = area.getAreaId();
        // This guard makes overlapping triggers (vote completion, solo request) run at most one
        // reset per area at a time.
        if (resetInProgressAreaIds.contains(areaId)) {
            return; // A reset of this area is already in progress, ignore the request
        }
        if (participants == null || participants.isEmpty()) {
            return; // Nothing to snapshot: no-op
        }
        Location checkpoint = area.getAreaCheckpointLocation();
        if (checkpoint == null) {
            return; // Defensive guard
        }

        // The guard is set before anything else so that even a synchronous failure
        // (deactivation) always releases it through the try/catch below.
        resetInProgressAreaIds.add(areaId);
        Map<UUID, GameMode> originalGamemodes = new HashMap<>();
        try {
            // Clearing the vote while resetInProgress is set means the vote manager's deactivation
            // and roster hooks skip this area.
            AreaResetVoteManager.getInstance().clearVote(areaId);
            for (Player participant : participants) {
                AreaResetConfirmationManager.getInstance().cancelPending(participant.getUniqueId());
            }

            // Snapshot every game mode, then put all participants in spectator and
            // freeze them while the area is deactivated.
            for (Player participant : participants) {
                GameMode current = participant.getGameMode();
                originalGamemodes.put(participant.getUniqueId(), current);
                // The persisted game mode copy lets a player who disconnects mid-reset get their
                // mode back when they next join.
                PlayerGamemodeResetStore.getInstance().save(participant.getUniqueId(), current);
                participant.setGameMode(GameMode.SPECTATOR);
                frozenParticipants.add(participant.getUniqueId());
            }

            // The area is deactivated only after every participant is in spectator and frozen.
            AreaLifecycleService.getInstance().deactivateLoadedArea(area);
        } catch (RuntimeException e) {
            // Roll back the partial state: restore game modes (otherwise participants
            // would stay in spectator with no way out), release the freeze and never
            // keep the area stuck under a never-released reset guard.
            for (Player participant : participants) {
                frozenParticipants.remove(participant.getUniqueId());
                GameMode original = originalGamemodes.get(participant.getUniqueId());
                // Participants whose game mode was never captured, or who are offline, keep their
                // current mode; the offline ones also keep their stored entry.
                if (original != null && participant.isOnline()) {
                    participant.setGameMode(original);
                    PlayerGamemodeResetStore.getInstance().clear(participant.getUniqueId());
                }
            }
            resetInProgressAreaIds.remove(areaId);
            throw e;
        }

        // The spectator delay is read from config on each reset. A value of zero or less finishes
        // the reset synchronously.
        long spectatorTicks = JaltaNoPlugin.getInstance().getConfig()
                .getLong("area_reset_spectator_ticks", DEFAULT_SPECTATOR_TICKS);
        if (spectatorTicks <= 0) {
            // Instant mode: no spectator wait, no delayed task.
            finishReset(area, participants, originalGamemodes, checkpoint);
        } else {
            try {
                Bukkit.getScheduler().runTaskLater(JaltaNoPlugin.getInstance(),
                        () -> finishReset(area, participants, originalGamemodes, checkpoint),
                        spectatorTicks);
            } catch (IllegalPluginAccessException e) {
                // Scheduling is impossible, so finish the reset synchronously instead
                // of leaving it silently in progress.
                finishReset(area, participants, originalGamemodes, checkpoint);
            }
        }
    }

    /**
     * Second half of a reset, run immediately or after the spectator wait:
     * tracker handling, teleportation to the checkpoint, game mode restoration,
     * re-activation and tracker re-registration.
     *
     * @param area               the area being reset
     * @param participants       the snapshotted participants
     * @param originalGamemodes  the game mode of each participant before the reset
     * @param checkpoint         the area checkpoint
     */
    private void finishReset(Area area, Set<Player> participants,
                             Map<UUID, GameMode> originalGamemodes, Location checkpoint) {
        // finishReset may run ticks later, so players are looked up again by UUID instead of
        // trusting the captured Player objects.
        int areaId = area.getAreaId();
        // Un-freeze the participants.
        for (Player participant : participants) {
            // The freeze is lifted first, so even if a later step throws, no participant stays
            // frozen.
            frozenParticipants.remove(participant.getUniqueId());
        }
        try {
            // Trackers are cancelled and removed only for the captured participants.
            for (Player captured : participants) {
                UUID uuid = captured.getUniqueId();
                try {
                    AreaPlayerRunTracker oldTracker = area.getStats().getTracker(uuid);
                    if (oldTracker != null) {
                        oldTracker.cancelStepTask();
                    }
                    area.getStats().removeTracker(uuid);
                    BonusRegistry.getInstance().clearPlayer(uuid);

                    // A participant who went offline keeps their stored game mode and gets no
                    // tracker. Their old tracker is still removed above.
                    Player participant = Bukkit.getPlayer(uuid);
                    LEPlayer lePlayer = LEPlayers.getInstance().findLEPlayer(uuid);
                    if (participant == null || lePlayer == null) {
                        continue; // left the server during the spectator delay
                    }

                    // Inventory snapshot reset before the teleportation.
                    lePlayer.getInventoryManager().getInventorySaveManager().clearChestItems();

                    // Checkpoint teleportation onto a safe location.
                    lePlayer.teleportToNearestSafeLocation(checkpoint.clone());

                    // Original game mode restoration.
                    GameMode original = originalGamemodes.getOrDefault(uuid, GameMode.SURVIVAL);
                    participant.setGameMode(original);
                    PlayerGamemodeResetStore.getInstance().clear(uuid);
                } catch (RuntimeException e) {
                    // Per-participant isolation (a disconnect or failure on one player must
                    // not prevent the others' restoration): log and move on.
                    JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING,
                            "Reset of area {0}: could not restore participant {1} ({2}); their game mode will be restored on next join.",
                            areaId, captured.getName(), e);
                }
            }

            // Reactivation runs after the teleports, so the area starts fresh with the
            // participants already at the checkpoint.
            if (!area.isActivated()) {
                // Re-activate the area deactivated at the start of the reset.
                AreaLifecycleService.getInstance().activateLoadedArea(area);
            }

            // Fresh trackers for the participants still online; they are tainted as soon
            // as several players are in the area.
            int onlineParticipants = 0;
            for (Player captured : participants) {
                Player participant = Bukkit.getPlayer(captured.getUniqueId());
                if (participant == null) {
                    continue;
                }
                onlineParticipants++;
                area.getStats().addTracker(participant.getUniqueId(),
                        new AreaPlayerRunTracker(area, participant));
            }
            // A run is tainted if more than one participant is online, or more than one player is
            // now active in the area. For example, a solo reset while a second player has entered
            // the area is still tainted.
            if (onlineParticipants > 1
                    || AreaPlayerComputingService.getInstance().countActiveCurrentPlayers(areaId) > 1) {
                area.getStats().markAllTrackersAsTainted();
            }

            for (Player captured : participants) {
                Player participant = Bukkit.getPlayer(captured.getUniqueId());
                if (participant != null) {
                    TranslationUtils.sendTranslatedMessage(participant, "messages.area_reset_done");
                }
            }
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.FINE,
                    "Area {0} manually reset for {1} player(s).", areaId, participants.size());
        } finally {
            // Runs even on failure, so the area is never stuck in progress. The cooldown starts
            // from the end of the reset, not its start.
            resetInProgressAreaIds.remove(areaId);
            lastResetAtByAreaId.put(areaId, System.currentTimeMillis());
        }
    }

    /**
     * @param areaId an area id
     * @return {@code true} if a reset of that area ran less than {@value #RESET_COOLDOWN_MILLIS} ms ago
     */
    boolean isOnCooldown(int areaId) {
        Long lastResetAt = lastResetAtByAreaId.get(areaId);
        // For example, a reset finished at t=10 000 ms blocks new requests until t=15 000 ms.
        return lastResetAt != null && System.currentTimeMillis() - lastResetAt < RESET_COOLDOWN_MILLIS;
    }

    /**
     * Resolves the activated area the player stands in, sending the proper refusal
     * key otherwise.
     *
     * @param player the requesting player
     * @return the activated area, or {@code null} (refusal message already sent)
     */
    private Area resolveActiveAreaOrSendRefusal(Player player) {
        UnloadedArea unloadedArea;
        try {
            unloadedArea = AreaQueryService.getInstance().findUnloadedAreaByLocation(player.getLocation());
        } catch (NoAreaFoundException e) {
            TranslationUtils.sendTranslatedMessage(player, "messages.area_reset_not_in_area");
            return null;
        }
        // Only a loaded and activated area can be reset.
        if (!unloadedArea.isLoaded() || !unloadedArea.getLoadedArea().isActivated()) {
            TranslationUtils.sendTranslatedMessage(player, "messages.area_reset_not_active");
            return null;
        }
        return unloadedArea.getLoadedArea();
    }
}
