package eu.jaltano.area.stats.service;

import eu.jaltano.area.event.PlayerProgressResetEvent;
import eu.jaltano.area.service.component.ComponentCounterUpdateService;
import eu.jaltano.area.stats.repository.AreaGlobalStatsRepository;
import eu.jaltano.area.stats.repository.AreaPlayerStatsRepository;
import eu.jaltano.area.stats.repository.PlayerGlobalStatsRepository;
import eu.jaltano.component.bonus.BonusRegistry;
import eu.jaltano.component.bonus.repository.BonusObtainedRepository;
import eu.jaltano.component.lockkeychest.playerskeys.PlayersKeysRegistry;
import eu.jaltano.player.LEPlayer;
import eu.jaltano.player.LEPlayers;
import eu.jaltano.player.checkpoint.repository.PlayerCheckpointIndexRepository;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;

/**
 * Wipes completion progress (player area stats, collected bonuses, key
 * interactions) at several scopes: all progress, one area (all its players),
 * one player (all their areas), or one player in one or several areas.
 *
 * <p>Every reset recalculates the derived global stats, notifies the counters
 * and fires a {@link PlayerProgressResetEvent}. Resetting all areas of a
 * player, or all progress, also clears checkpoints.</p>
 */
public final class ProgressResetService {

    private static ProgressResetService INSTANCE;

    private ProgressResetService() {
    }

    public static ProgressResetService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ProgressResetService();
        }
        return INSTANCE;
    }

    /**
     * Resets every player's progress on one area (player global stats are
     * recalculated for each affected player).
     *
     * @param areaId the area to reset
     */
    public void resetAllPlayersForArea(int areaId) {
        // Affected players are read before the rows are deleted, since afterwards they can no
        // longer be found.
        List<String> affectedPlayers = AreaPlayerStatsRepository.findPlayerUUIDsByAreaId(areaId);
        AreaPlayerStatsRepository.deleteByAreaId(areaId);
        AreaGlobalStatsRepository.deleteByAreaId(areaId);
        BonusObtainedRepository.deleteByAreaId(areaId);
        PlayersKeysRegistry.getInstance().clearAreaInteractions(areaId);
        for (String uuid : affectedPlayers) {
            UUID playerUUID = UUID.fromString(uuid);
            // Each player's whole bonus cache is cleared, not only this area's entries.
            BonusRegistry.getInstance().clearPlayer(playerUUID);
            GlobalStatsUpdateService.getInstance().recalculatePlayerGlobalStats(playerUUID);
            fireProgressReset(playerUUID);
        }
        GlobalStatsUpdateService.getInstance().recalculateServerGlobalStats();
        // This area's global stats row was deleted above rather than recalculated.
        notifyArea(areaId);
    }

    /**
     * Resets every area of one player (player global stats are recalculated,
     * their bonuses and checkpoints erased).
     *
     * @param playerUUID the player to reset
     */
    public void resetAllAreasForPlayer(UUID playerUUID) {
        Set<Integer> affectedAreas = AreaPlayerStatsRepository.findAreaIdsByPlayer(playerUUID);
        AreaPlayerStatsRepository.deleteByPlayer(playerUUID);
        BonusObtainedRepository.deleteByPlayer(playerUUID);
        BonusRegistry.getInstance().clearPlayer(playerUUID);
        PlayersKeysRegistry.getInstance().clearInteractions(playerUUID);
        // Unlike the per-area resets, this one also erases checkpoints.
        clearCheckpoints(playerUUID);
        GlobalStatsUpdateService.getInstance().recalculatePlayerGlobalStats(playerUUID);
        // The removed rows fold out of each affected area's global stats.
        for (int areaId : affectedAreas) {
            GlobalStatsUpdateService.getInstance().recalculateAreaGlobalStats(areaId);
        }
        GlobalStatsUpdateService.getInstance().recalculateServerGlobalStats();
        for (int areaId : affectedAreas) {
            ComponentCounterUpdateService.getInstance().notifyAreaStatsUpdated(areaId);
        }
        ComponentCounterUpdateService.getInstance().notifyGlobalStatsUpdated();
        fireProgressReset(playerUUID);
    }

    /**
     * Resets one player's progress on one area (player global stats are
     * recalculated).
     *
     * @param areaId the area to reset
     * @param playerUUID the player to reset
     */
    public void resetPlayerForArea(int areaId, UUID playerUUID) {
        AreaPlayerStatsRepository.deleteByAreaAndPlayer(areaId, playerUUID);
        BonusObtainedRepository.deleteByAreaIdAndPlayer(areaId, playerUUID);
        BonusRegistry.getInstance().clearPlayer(playerUUID);
        PlayersKeysRegistry.getInstance().clearPlayerAreaInteractions(areaId, playerUUID);
        GlobalStatsUpdateService.getInstance().recalculatePlayerGlobalStats(playerUUID);
        GlobalStatsUpdateService.getInstance().recalculateAreaGlobalStats(areaId);
        GlobalStatsUpdateService.getInstance().recalculateServerGlobalStats();
        fireProgressReset(playerUUID);
        notifyArea(areaId);
    }

    /**
     * Resets one player's progress on several areas at once: stats are
     * recalculated and notified once for all of them.
     *
     * @param areaIds the areas to reset
     * @param playerUUID the player to reset
     * @return how many of the areas actually had progress of the player
     */
    public int resetPlayerForAreas(Set<Integer> areaIds, UUID playerUUID) {
        if (areaIds == null || areaIds.isEmpty()) {
            return 0;
        }
        int affected = 0;
        for (int areaId : areaIds) {
            // The count reflects stats rows only; an area with bonuses but no stats row is reset
            // yet not counted.
            if (AreaPlayerStatsRepository.findByAreaAndPlayer(areaId, playerUUID).isPresent()) {
                affected++;
            }
            AreaPlayerStatsRepository.deleteByAreaAndPlayer(areaId, playerUUID);
            BonusObtainedRepository.deleteByAreaIdAndPlayer(areaId, playerUUID);
            PlayersKeysRegistry.getInstance().clearPlayerAreaInteractions(areaId, playerUUID);
        }
        // The bonus cache is cleared once per player after all deletions.
        BonusRegistry.getInstance().clearPlayer(playerUUID);
        GlobalStatsUpdateService.getInstance().recalculatePlayerGlobalStats(playerUUID);
        // The removed rows fold out of each reset area's global stats.
        for (int areaId : areaIds) {
            GlobalStatsUpdateService.getInstance().recalculateAreaGlobalStats(areaId);
        }
        GlobalStatsUpdateService.getInstance().recalculateServerGlobalStats();
        for (int areaId : areaIds) {
            ComponentCounterUpdateService.getInstance().notifyAreaStatsUpdated(areaId);
        }
        ComponentCounterUpdateService.getInstance().notifyGlobalStatsUpdated();
        fireProgressReset(playerUUID);
        return affected;
    }

    /**
     * Wipes all progress server-wide (checkpoints of every player included).
     */
    public void resetAllPlayersAllAreas() {
        AreaPlayerStatsRepository.deleteAll();
        AreaGlobalStatsRepository.deleteAll();
        BonusObtainedRepository.deleteAll();
        BonusRegistry.getInstance().clearAll();
        PlayersKeysRegistry.getInstance().clearAllInteractions();
        // Clears the checkpoints of the cached players, then the stored ones.
        for (LEPlayer lePlayer : LEPlayers.getInstance().getPlayers().values()) {
            lePlayer.clearCheckpoints();
        }
        // The cached players are cleared first, then the persisted checkpoints and indexes for all
        // players.
        PlayerCheckpointIndexRepository.clearAllCheckpointsAndIndexes();
        // Player rows and names are kept; their counters start over.
        PlayerGlobalStatsRepository.resetAllCountersKeepName();
        GlobalStatsUpdateService.getInstance().recalculateServerGlobalStats();
        ComponentCounterUpdateService.getInstance().notifyGlobalStatsUpdated();
        // A null player means the reset applies to every player.
        fireProgressReset(null);
    }

    /**
     * Announces the reset through a {@link PlayerProgressResetEvent}.
     *
     * @param affectedPlayerUUID the affected player, or null when the reset
     * applies to every player
     */
    private void fireProgressReset(UUID affectedPlayerUUID) {
        Bukkit.getPluginManager().callEvent(new PlayerProgressResetEvent(affectedPlayerUUID));
    }

    private void clearCheckpoints(UUID playerUUID) {
        // Only one side is cleared: the cached player when present, otherwise the persisted state.
        LEPlayer cached = LEPlayers.getInstance().getPlayers().get(playerUUID);
        if (cached != null) {
            // Player cached: clear through the player.
            cached.clearCheckpoints();
        } else {
            // Player not cached: drop the persisted state.
            PlayerCheckpointIndexRepository.clearPlayerCheckpointAndIndex(playerUUID);
        }
    }

    private void notifyArea(int areaId) {
        ComponentCounterUpdateService.getInstance().notifyAreaStatsUpdated(areaId);
        ComponentCounterUpdateService.getInstance().notifyGlobalStatsUpdated();
    }
}
