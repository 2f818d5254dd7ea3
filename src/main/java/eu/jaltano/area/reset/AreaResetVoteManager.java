package eu.jaltano.area.reset;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.Area;
import eu.jaltano.area.service.area.AreaPlayerComputingService;
import eu.jaltano.common.message.TranslationUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * Drives the reset vote of an area.
 *
 * <p>A reset request on an area where several players are active starts a vote
 * instead of an immediate reset: every active player of the area can {@code
 * accept}, and the reset is launched as soon as all required players still
 * active have accepted. Required players who are no longer active never block
 * the vote. Votes expire after {@value #EXPIRY_TICKS} ticks (30s).</p>
 *
 * <p>The vote is cleared when the area deactivates, or cancelled when the roster
 * changes, unless a reset of the area is in progress. It is a singleton.</p>
 */
public final class AreaResetVoteManager {

    /** Vote expiry time, in ticks (30 s). */
    private static final long EXPIRY_TICKS = 600L;

    /**
     * The lazy singleton is not thread-safe and relies on main-thread access.
     */
    private static AreaResetVoteManager instance;

    /**
     * An ongoing reset vote.
     */
    private static final class ResetVote {
        /** The players who were active in the area when the vote started. */
        private final Set<UUID> required;
        /** The players who accepted the reset. */
        private final Set<UUID> accepted = new HashSet<>();
        private BukkitTask expiryTask;

        private ResetVote(Set<UUID> required) {
            this.required = required;
        }
    }

    /** Ongoing vote per area id. */
    private final Map<Integer, ResetVote> votesByAreaId = new HashMap<>();

    private AreaResetVoteManager() {
    }

    public static AreaResetVoteManager getInstance() {
        if (instance == null) {
            instance = new AreaResetVoteManager();
        }
        return instance;
    }

    /**
     * @param areaId an area id
     * @return {@code true} if a vote is ongoing for that area
     */
    public boolean hasActiveVote(int areaId) {
        return votesByAreaId.containsKey(areaId);
    }

    /**
     * Starts a reset vote, the initiator having accepted implicitly, and announces
     * the accepted/required counter to every active player. If the vote is already
     * complete, the reset launches immediately.
     *
     * @param area      the area the vote applies to
     * @param initiator the player who requested the reset
     */
    public void startVote(Area area, Player initiator) {
        int areaId = area.getAreaId();
        // The required set is frozen at vote start. The counter's total keeps this size even after
        // players leave.
        Set<UUID> required = AreaPlayerComputingService.getInstance().getActivePlayers(areaId).stream()
                .map(OfflinePlayer::getUniqueId)
                .collect(Collectors.toCollection(HashSet::new));
        ResetVote vote = new ResetVote(required);
        // The initiator is counted before the completeness check, so a vote where the other
        // players already left completes at once.
        vote.accepted.add(initiator.getUniqueId());
        vote.expiryTask = Bukkit.getScheduler().runTaskLater(JaltaNoPlugin.getInstance(),
                () -> onExpiry(areaId), EXPIRY_TICKS);
        votesByAreaId.put(areaId, vote);
        broadcastCounter(area, vote);
        // complete() needs the vote still registered; executeReset clears it after its guards
        // pass.
        if (isComplete(areaId, vote)) {
            complete(area);
        }
    }

    /**
     * Records a player's acceptation and launches the reset as soon as every
     * still-active required player has accepted.
     *
     * @param area   the area the vote applies to
     * @param player the accepting player
     */
    public void accept(Area area, Player player) {
        int areaId = area.getAreaId();
        ResetVote vote = votesByAreaId.get(areaId);
        if (vote == null) {
            return;
        }
        // A repeated accept adds nothing and sends no broadcast, but completeness is still
        // re-checked in case a player left.
        boolean newAcceptance = vote.accepted.add(player.getUniqueId());
        if (isComplete(areaId, vote)) {
            complete(area);
        } else if (newAcceptance) {
            broadcastCounter(area, vote);
        }
    }

    /**
     * Tells whether the vote can be completed: every required player that is still
     * active in the area has accepted. Players who left the area never block it.
     */
    private boolean isComplete(int areaId, ResetVote vote) {
        Set<UUID> stillActive = AreaPlayerComputingService.getInstance().getActivePlayers(areaId).stream()
                .map(OfflinePlayer::getUniqueId)
                .collect(Collectors.toSet());
        for (UUID required : vote.required) {
            // Players who joined after the vote started are not in required, so they neither block
            // nor count toward completion.
            if (stillActive.contains(required) && !vote.accepted.contains(required)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Completes a vote: launches the reset with the active players resolved at this
     * exact moment. The vote itself is cleared by
     * {@link AreaResetService#executeReset} once its snapshot has been captured.
     */
    private void complete(Area area) {
        // Participants are resolved again here, so the reset covers the currently active players,
        // not the required set.
        Set<Player> participants = AreaPlayerComputingService.getInstance().getActivePlayers(area.getAreaId());
        AreaResetService.getInstance().executeReset(area, participants);
    }

    /** Broadcasts the accepted/required counter to every active player of the area. */
    private void broadcastCounter(Area area, ResetVote vote) {
        int accepted = vote.accepted.size();
        int total = vote.required.size();
        for (Player player : AreaPlayerComputingService.getInstance().getActivePlayers(area.getAreaId())) {
            TranslationUtils.sendTranslatedMessage(player, "messages.area_reset_vote_counter",
                    Integer.toString(accepted), Integer.toString(total));
        }
    }

    /**
     * Reacts to a roster change of an area: an ongoing vote is cancelled and the
     * active players are informed, unless a reset of the area is in progress.
     *
     * @param areaId the area id
     */
    public void onRosterChanged(int areaId) {
        // Skipped during a reset, because executeReset changes the roster itself by putting
        // participants in spectator.
        if (!hasActiveVote(areaId) || AreaResetService.getInstance().isResetInProgress(areaId)) {
            return;
        }
        for (Player player : AreaPlayerComputingService.getInstance().getActivePlayers(areaId)) {
            TranslationUtils.sendTranslatedMessage(player, "messages.area_reset_vote_cancelled");
        }
        clearVote(areaId);
    }

    /**
     * Reacts to an area deactivation: an ongoing vote is silently cleared, unless
     * a reset of the area is in progress.
     *
     * @param areaId the area id
     */
    public void onAreaDeactivated(int areaId) {
        if (hasActiveVote(areaId) && !AreaResetService.getInstance().isResetInProgress(areaId)) {
            clearVote(areaId);
        }
    }

    /**
     * Expiry of the vote (30 s): informs the active players and drops the vote.
     * The ongoing acceptations are lost; a new request starts a fresh vote.
     */
    private void onExpiry(int areaId) {
        ResetVote vote = votesByAreaId.get(areaId);
        if (vote == null) {
            return;
        }
        for (Player player : AreaPlayerComputingService.getInstance().getActivePlayers(areaId)) {
            TranslationUtils.sendTranslatedMessage(player, "messages.area_reset_vote_expired");
        }
        // Removed without cancelling the task, because this runs as that task.
        votesByAreaId.remove(areaId);
    }

    /**
     * Drops an ongoing vote and cancels its expiry timer.
     *
     * @param areaId the area id
     */
    public void clearVote(int areaId) {
        ResetVote vote = votesByAreaId.remove(areaId);
        if (vote != null && vote.expiryTask != null) {
            vote.expiryTask.cancel();
        }
    }
}
