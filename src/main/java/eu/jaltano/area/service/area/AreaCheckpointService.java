package eu.jaltano.area.service.area;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.Area;
import eu.jaltano.area.entity.AreaEntity;
import eu.jaltano.area.exception.CheckpointOutsideAreaException;
import eu.jaltano.area.mapper.AreaMapper;
import eu.jaltano.area.repository.AreaRepository;
import eu.jaltano.component.emancipationgrid.EmancipationGrid;
import eu.jaltano.component.emancipationgrid.exception.EmancipationGridAabbCoversSpawnException;
import eu.jaltano.player.LEPlayers;

import org.bukkit.Location;

/**
 * Service for area checkpoint operations.
 *
 * <p>A checkpoint is a single location inside an area. The location is stored
 * on the {@link Area} and persisted through the usual area update mechanism.</p>
 */
public class AreaCheckpointService {

    private static AreaCheckpointService INSTANCE = null;

    private AreaCheckpointService() {
    }

    /**
     * Lazy singleton with no synchronisation; it relies on single-threaded access.
     */
    public static AreaCheckpointService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AreaCheckpointService();
        }
        return INSTANCE;
    }

    /**
     * Sets the area checkpoint, persists it and notifies players.
     *
     * @param area     the area
     * @param location the location; must be inside the area, outside
     *                 of every active emancipation grid's AABB
     * @return true if the checkpoint system is enabled and the location was set, false otherwise
     */
    public boolean setCheckpoint(Area area, Location location)
            throws EmancipationGridAabbCoversSpawnException, CheckpointOutsideAreaException {
        // With the checkpoint system disabled nothing is validated or stored, and false is
        // returned instead of an exception.
        if (!isCheckpointSystemEnabled()) {
            return false;
        }
        // The grid check runs before the bounds check, so a location that is both outside the area
        // and inside a grid reports the grid error.
        if (coversAnyActiveGrid(area, location)) {
            throw EmancipationGridAabbCoversSpawnException.onMoveSpawn();
        }
        if (!area.containsLocation(location)) {
            throw new CheckpointOutsideAreaException();
        }
        // Stored as a copy so later changes to the caller's Location cannot move the checkpoint.
        area.setAreaCheckpointLocation(location.clone());
        AreaEntity areaEntity = AreaMapper.toEntity(area);
        // Persisted before players are notified, so listeners reacting to the update read the
        // stored state.
        AreaRepository.updateWithVictoryAreas(areaEntity);
        LEPlayers.getInstance().onAreaUpdated(area);
        return true;
    }

    /**
     * Deletes the area checkpoint, persists it and notifies players.
     *
     * @param area the area
     * @return true if the checkpoint system is enabled and the checkpoint was deleted, false otherwise
     */
    public boolean deleteCheckpoint(Area area) {
        if (!isCheckpointSystemEnabled()) {
            return false;
        }
        // Null marks the area as having no checkpoint; this succeeds even if none was set.
        area.setAreaCheckpointLocation(null);
        AreaEntity areaEntity = AreaMapper.toEntity(area);
        AreaRepository.updateWithVictoryAreas(areaEntity);
        LEPlayers.getInstance().onAreaUpdated(area);
        return true;
    }

    private boolean isCheckpointSystemEnabled() {
        // Read from the configuration on every call, so a config reload takes effect without a
        // restart.
        return JaltaNoPlugin.getInstance().getConfig().getBoolean("use_checkpoint_system");
    }

    /**
     * Returns true if the location falls into the AABB of at least one active
     * (player-affecting) emancipation grid of the area. Every such component is
     * considered; inactive components cannot hurt players and are ignored.
     */
    private boolean coversAnyActiveGrid(Area area, Location location) {
        // Only components that are EmancipationGrid instances with a player-affecting effect
        // count; an area with none never blocks a checkpoint.
        return area.getComponents().stream()
                .filter(EmancipationGrid.class::isInstance)
                .map(EmancipationGrid.class::cast)
                .filter(EmancipationGrid::hasPlayerAffectingEffect)
                .anyMatch(grid -> grid.aabbContains(location));
    }
}
