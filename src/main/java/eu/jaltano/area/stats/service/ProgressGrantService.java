package eu.jaltano.area.stats.service;

import eu.jaltano.area.event.PlayerProgressResetEvent;
import eu.jaltano.area.service.component.ComponentCounterUpdateService;
import eu.jaltano.area.stats.entity.AreaPlayerStatsEntity;
import eu.jaltano.area.stats.repository.AreaPlayerStatsRepository;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.component.bonus.repository.BonusObtainedRepository;
import eu.jaltano.component.entity.ComponentEntity;
import eu.jaltano.component.repository.ComponentRepository;

import java.time.Instant;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;

/**
 * Credits completion progress to a player: the counterpart of
 * {@link ProgressResetService}. Each given area gains a first victory and,
 * optionally, the bonuses it contains are recorded as obtained.
 *
 * <p>After a change, the derived global stats are recalculated, the counters
 * are notified and a {@link PlayerProgressResetEvent} is fired for the
 * player.</p>
 */
public final class ProgressGrantService {

    /**
     * Lazily created singleton; the null check is not synchronized.
     */
    private static ProgressGrantService INSTANCE;

    private ProgressGrantService() {
    }

    public static ProgressGrantService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ProgressGrantService();
        }
        return INSTANCE;
    }

    /**
     * Result of a grant.
     *
     * @param areasGranted the number of areas that got their first victory
     * @param bonusesGranted the number of newly recorded bonuses (always 0
     * without {@code withBonus})
     */
    public record GrantResult(int areasGranted, int bonusesGranted) {

    }

    /**
     * Grants completion to the player on the given areas.
     *
     * @param playerUUID the player to credit
     * @param areaIds the areas whose completion to grant; only areas left at
     * 0 victory are incremented
     * @param withBonus also record every bonus contained in the provided areas
     * as obtained (never overwrites one already obtained)
     * @return the number of areas granted and bonuses recorded
     */
    public GrantResult grantVictories(UUID playerUUID, Set<Integer> areaIds, boolean withBonus) {
        // Null or empty input returns without any database access, events or recalculation.
        if (areaIds == null || areaIds.isEmpty()) {
            return new GrantResult(0, 0);
        }
        // Components are loaded only when bonuses are needed, in one query for all areas.
        Map<Integer, List<ComponentEntity>> componentsByArea = withBonus
                ? ComponentRepository.findAllByAreaIds(areaIds) : Map.of();
        int areasGranted = 0;
        int bonusesGranted = 0;
        Set<Integer> touchedAreas = new HashSet<>();
        for (int areaId : areaIds) {
            AreaPlayerStatsEntity stats = AreaPlayerStatsRepository.findByAreaAndPlayer(areaId, playerUUID)
                    .orElseGet(() -> {
                        AreaPlayerStatsEntity fresh = new AreaPlayerStatsEntity();
                        fresh.setAreaId(areaId);
                        fresh.setPlayerUUID(playerUUID.toString());
                        return fresh;
                    });
            boolean changed = false;
            // Areas that already have one or more victories keep their count, so a repeated grant
            // counts 0 areas.
            if (stats.getNbVictories() == 0) {
                // Only areas without any victory are counted.
                stats.setNbVictories(1);
                areasGranted++;
                changed = true;
            }
            // A victory without an entry would be inconsistent, so at least one entry is recorded.
            if (stats.getNbEntries() < 1) {
                stats.setNbEntries(1);
                changed = true;
            }
            if (withBonus) {
                List<Integer> bonusIds = componentsByArea.getOrDefault(areaId, List.of()).stream()
                        .filter(component -> ComponentType.BONUS.name().equals(component.getType()))
                        .map(ComponentEntity::getId)
                        .toList();
                for (int componentId : bonusIds) {
                    // insertIfAbsent returns true only for a new row, so bonuses already obtained
                    // are neither overwritten nor counted.
                    if (BonusObtainedRepository.insertIfAbsent(componentId, playerUUID, Instant.now().toString())) {
                        bonusesGranted++;
                    }
                }
                // The record only rises to the number of bonuses in the area; a higher existing
                // record is kept.
                if (stats.getRecordNbBonus() < bonusIds.size()) {
                    stats.setRecordNbBonus(bonusIds.size());
                    changed = true;
                }
            }
            // Rows are written only when a field changed, avoiding creation of an empty stats row.
            if (changed) {
                AreaPlayerStatsRepository.upsert(stats);
                touchedAreas.add(areaId);
            }
        }
        // When nothing changed, recalculation, notifications and the event are all skipped.
        if (touchedAreas.isEmpty() && bonusesGranted == 0) {
            return new GrantResult(0, 0);
        }
        // Recalculates the player, the changed areas and the server global
        // stats.
        GlobalStatsUpdateService.getInstance().recalculatePlayerGlobalStats(playerUUID);
        for (int areaId : touchedAreas) {
            GlobalStatsUpdateService.getInstance().recalculateAreaGlobalStats(areaId);
        }
        GlobalStatsUpdateService.getInstance().recalculateServerGlobalStats();
        // One notification per changed area...
        for (int areaId : touchedAreas) {
            ComponentCounterUpdateService.getInstance().notifyAreaStatsUpdated(areaId);
        }
        ComponentCounterUpdateService.getInstance().notifyGlobalStatsUpdated();
        // ...and the progress event for the player.
        Bukkit.getPluginManager().callEvent(new PlayerProgressResetEvent(playerUUID));
        return new GrantResult(areasGranted, bonusesGranted);
    }
}
