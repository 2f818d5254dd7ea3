package eu.jaltano.area.stats.service;

import eu.jaltano.area.repository.AreaRepository;
import eu.jaltano.area.stats.entity.ServerGlobalStatsPuzzleEntity;
import eu.jaltano.area.stats.repository.AreaGlobalStatsRepository;
import eu.jaltano.area.stats.repository.PlayerGlobalStatsRepository;
import eu.jaltano.area.stats.repository.ServerGlobalStatsPuzzleRepository;
import eu.jaltano.area.stats.repository.ServerGlobalStatsRepository;
import eu.jaltano.component.repository.ComponentRepository;

import java.util.UUID;

/**
 * Recomputes the stats that are derived from other tables.
 */
public final class GlobalStatsUpdateService {

    /**
     * Made on the first call of getInstance. The service keeps no state of its own.
     */
    private static GlobalStatsUpdateService instance;

    private GlobalStatsUpdateService() {
    }

    public static GlobalStatsUpdateService getInstance() {
        if (instance == null) {
            instance = new GlobalStatsUpdateService();
        }
        return instance;
    }

    /**
     * Counts the areas and the components into the puzzle stats row.
     */
    public void recalculatePuzzleStats() {
        // A fresh entity is enough: both columns are overwritten, so the stored row is never read
        // first.
        ServerGlobalStatsPuzzleEntity puzzle = new ServerGlobalStatsPuzzleEntity();
        puzzle.setNbAreas(AreaRepository.count());
        puzzle.setNbComponentsTotal(ComponentRepository.countAllComponents());
        // The two counts come from separate queries. Nothing is written when row 1 is missing,
        // because update inserts no row.
        ServerGlobalStatsPuzzleRepository.update(puzzle);
    }

    /**
     * Recomputes the player's row of player_global_stats from area_player_stats.
     */
    public void recalculatePlayerGlobalStats(UUID playerUUID) {
        PlayerGlobalStatsRepository.recalculate(playerUUID);
    }

    /**
     * Recomputes the area's row of area_global_stats from area_player_stats.
     */
    public void recalculateAreaGlobalStats(int areaId) {
        AreaGlobalStatsRepository.recalculate(areaId);
    }

    /**
     * Recomputes the server_global_stats row from area_player_stats.
     */
    public void recalculateServerGlobalStats() {
        // Every row of area_player_stats is read, so the cost grows with that table.
        ServerGlobalStatsRepository.recalculate();
    }
}
