package eu.jaltano.area.stats.service;

import eu.jaltano.area.repository.AreaRepository;
import eu.jaltano.area.stats.entity.ServerGlobalStatsPuzzleEntity;
import eu.jaltano.area.stats.repository.ServerGlobalStatsPuzzleRepository;
import eu.jaltano.component.repository.ComponentRepository;

/**
 * Recomputes the stats that are derived from other tables.
 */
public final class GlobalStatsUpdateService {

    private static final GlobalStatsUpdateService INSTANCE = new GlobalStatsUpdateService();

    private GlobalStatsUpdateService() {
    }

    public static GlobalStatsUpdateService getInstance() {
        return INSTANCE;
    }

    /**
     * Counts the areas and the components into the puzzle stats row.
     */
    public void recalculatePuzzleStats() {
        ServerGlobalStatsPuzzleEntity puzzle = new ServerGlobalStatsPuzzleEntity();
        puzzle.setNbAreas(AreaRepository.count());
        puzzle.setNbComponentsTotal(ComponentRepository.countAllComponents());
        ServerGlobalStatsPuzzleRepository.update(puzzle);
    }
}
