/*
 * Force-activated areas are tracked as a set of area ids. The per-tick player computation reads
 * this set and does not unload those areas when no players are inside. Forcing loads and activates
 * an area. Releasing drops its id and unloads it at once only when it is loaded and has no
 * non-spectator players. Otherwise the tick computation unloads it after the last player leaves.
 */
package eu.jaltano.area.service.area;

import eu.jaltano.area.Area;
import eu.jaltano.area.UnloadedArea;
import eu.jaltano.area.exception.NoAreaFoundException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;

/**
 * Keeps areas running whoever is inside them.
 */
public final class AreaForceActivateService {

    private static AreaForceActivateService instance;

    private final Set<Integer> forceActiveAreasIds = new HashSet<>();

    private AreaForceActivateService() {
    }

    public static AreaForceActivateService getInstance() {
        if (instance == null) {
            instance = new AreaForceActivateService();
        }
        return instance;
    }

    /**
     * The live set is returned, not a copy, and other services read from it and remove ids from it
     * directly.
     */
    public Set<Integer> getForceActiveAreasIds() {
        return forceActiveAreasIds;
    }

    /**
     * Loads and activates the area, and keeps it active.
     */
    public void forceActivateArea(int areaId) throws NoAreaFoundException {
        // A missing area throws here, before its id is recorded.
        Area area = AreaQueryService.getInstance().findAndLoadAreaByAreaId(areaId);
        forceActiveAreasIds.add(areaId);
        // Activation is skipped if the area is already running, so components are not activated
        // again and no second event is fired.
        if (!area.isActivated()) {
            AreaLifecycleService.getInstance().activateLoadedArea(area);
        }
    }

    public void forceActivateAreaByLocation(Location location) throws NoAreaFoundException {
        forceActivateArea(AreaQueryService.getInstance().findUnloadedAreaByLocation(location).getAreaId());
    }

    /**
     * Releases the area: it stops and unloads, until players enter it.
     */
    public void unforceActivateArea(int areaId) throws NoAreaFoundException {
        UnloadedArea unloadedArea = AreaQueryService.getInstance().findUnloadedAreaByAreaId(areaId);
        // The id is removed first, whether or not the area unloads now, so the tick computation is
        // free to unload it later.
        forceActiveAreasIds.remove(areaId);
        // An area with non-spectator players inside stays loaded until they leave.
        if (unloadedArea.isLoaded()
                && AreaPlayerComputingService.getInstance().countActiveCurrentPlayers(areaId) == 0) {
            AreaLifecycleService.getInstance().deactivateAndUnloadAreas(List.of(areaId));
        }
    }

    public void unforceActivateAreaByLocation(Location location) throws NoAreaFoundException {
        unforceActivateArea(AreaQueryService.getInstance().findUnloadedAreaByLocation(location).getAreaId());
    }
}
