/*
 * Areas are looked up by id, by location or by world through the shared area registry, which holds
 * a light form of every area. The find-and-load methods turn that light form into a full Area,
 * reading it from the database the first time. The other methods only read the registry, to list
 * ids, world ids, loaded areas or load counts.
 */
package eu.jaltano.area.service.area;

import eu.jaltano.area.Area;
import eu.jaltano.area.UnloadedArea;
import eu.jaltano.area.exception.NoAreaFoundException;
import eu.jaltano.area.manager.AreaManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Location;

/**
 * Finds areas by id, location and world, loading them on demand.
 */
public final class AreaQueryService {

    private static AreaQueryService instance;

    private final AreaManager areaManager = AreaManager.getInstance();

    private AreaQueryService() {
    }

    public static AreaQueryService getInstance() {
        if (instance == null) {
            instance = new AreaQueryService();
        }
        return instance;
    }

    public UnloadedArea findUnloadedAreaByAreaId(int areaId) throws NoAreaFoundException {
        // An id with no area gives NoAreaFoundException instead of an empty result.
        return areaManager.findUnloadedAreaByAreaId(areaId).orElseThrow(NoAreaFoundException::new);
    }

    public UnloadedArea findUnloadedAreaByLocation(Location location) throws NoAreaFoundException {
        return areaManager.findUnloadedAreaByLocation(location).orElseThrow(NoAreaFoundException::new);
    }

    public Area findAndLoadAreaByAreaId(int areaId) throws NoAreaFoundException {
        // Loading reads the area and its components only when they are not loaded yet. Later calls
        // return the same loaded Area.
        return AreaLifecycleService.getInstance().loadUnloadedArea(findUnloadedAreaByAreaId(areaId));
    }

    public Area findAndLoadAreaByLocation(Location location) throws NoAreaFoundException {
        return AreaLifecycleService.getInstance().loadUnloadedArea(findUnloadedAreaByLocation(location));
    }

    /**
     * The ids of every area, for tab completion.
     */
    public List<String> getIDs() {
        // The ids are sorted as strings, so "10" comes before "9".
        return areaManager.getAllAreas().stream().map(area -> String.valueOf(area.getAreaId())).sorted().toList();
    }

    public Set<UUID> getAllWorldUUIDs() {
        // These are the keys of the registry's per-world map, so only worlds that have an entry
        // there are listed.
        return areaManager.getTreesByWorld().keySet();
    }

    public Set<Area> findAllLoadedAreasByWorld(UUID worldUUID) {
        // Areas that are not loaded are left out, not loaded, so this never goes to the database.
        return areaManager.getAllAreas().stream()
                .filter(area -> area.isLoaded() && area.getWorldUUID().equals(worldUUID))
                .map(UnloadedArea::getLoadedArea)
                .collect(Collectors.toSet());
    }

    /**
     * How many areas are loaded out of all: totalLoadedAreas, totalAreas and loadedAreaRatio, a
     * percentage.
     */
    public Map<String, Object> getMonitoringStats() {
        Collection<UnloadedArea> areas = areaManager.getAllAreas();
        int totalAreas = areas.size();
        int totalLoadedAreas = (int) areas.stream().filter(UnloadedArea::isLoaded).count();
        Map<String, Object> stats = new HashMap<>();
        stats.put("totalAreas", totalAreas);
        stats.put("totalLoadedAreas", totalLoadedAreas);
        // The guard covers a registry with no areas, where dividing by zero would give NaN. For
        // example, 3 loaded out of 12 gives 25.0.
        stats.put("loadedAreaRatio", totalAreas == 0 ? 0.0 : 100.0 * totalLoadedAreas / totalAreas);
        return stats;
    }
}
