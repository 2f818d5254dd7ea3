package eu.jaltano.component.cubepressureplate.service;

import eu.jaltano.area.Area;
import eu.jaltano.area.service.area.AreaPlayerComputingService;
import eu.jaltano.component.IComponent;
import eu.jaltano.component.cubedistributor.Cube;
import eu.jaltano.component.cubedistributor.CubeManager;
import eu.jaltano.component.cubepressureplate.CubePressurePlate;
import eu.jaltano.component.cubepressureplate.PlateActivator;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Activation detector for cube pressure plates, run per area.
 *
 * <p>The cube and player snapshots are fetched lazily once per update call
 * rather than once per plate, and chunk entity lists are cached for the
 * duration of the call.</p>
 */
public final class CubePressurePlateDetectionService {

    /**
     * Lazily created without synchronization, so getInstance is expected to be called from one
     * thread.
     */
    private static CubePressurePlateDetectionService INSTANCE;

    public static CubePressurePlateDetectionService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CubePressurePlateDetectionService();
        }
        return INSTANCE;
    }

    private CubePressurePlateDetectionService() {
    }

    /**
     * Recomputes the activation state of every pressure plate in the given
     * area. Fetches the cube and player snapshots at most once per call.
     *
     * @param area the area to update, must not be null
     */
    public void update(Area area) {
        // Cubes, players and entity caches live only for this call, so every update sees fresh
        // positions.
        int areaId = area.getAreaId();
        Collection<Cube> cubes = null;
        Collection<? extends Player> players = null;
        Map<World, Map<Long, Entity[]>> entitiesByChunkByWorld = null;
        Location entityLocationBuffer = null;
        for (IComponent component : area.getComponents()) {
            // Components other than pressure plates are skipped before any snapshot is fetched, so
            // an area with no plate costs no cube or player lookup.
            if (!(component instanceof CubePressurePlate plate)) {
                continue;
            }
            // Lazily fetch the cube and player snapshots once per update call.
            if (cubes == null) {
                cubes = CubeManager.getInstance().getCubesInArea(areaId);
                players = AreaPlayerComputingService.getInstance().getActivePlayers(areaId);
            }
            // Cubes are checked first and the player test only runs when the plate accepts
            // players; the short-circuit skips player iteration once a cube is found.
            boolean shouldBeActivated = isLandedCubeOnPlate(plate, cubes)
                    || (plate.isActivableBy(PlateActivator.PLAYERS) && isActivePlayerOnPlate(plate, players));
            if (!shouldBeActivated && needsEntityScan(plate)) {
                // The chunk entity scan runs only for plates with non-player
                // activators, and only when no cube or player already activated the plate.
                if (entitiesByChunkByWorld == null) {
                    entitiesByChunkByWorld = new HashMap<>();
                    // One scratch location is reused for every entity test in this call, avoiding
                    // an allocation per entity.
                    entityLocationBuffer = new Location(null, 0, 0, 0);
                }
                shouldBeActivated = isMatchingEntityOnPlate(plate, entitiesByChunkByWorld, entityLocationBuffer);
            }
            // The setter is only called on an actual change, so an unchanged plate triggers no
            // state-change side effects.
            if (shouldBeActivated != plate.isActivated()) {
                plate.setActivated(shouldBeActivated);
            }
        }
    }

    /**
     * Reports whether the plate can be activated by any non-player activator.
     * False for a player-only plate, in which case the entity scan is skipped.
     */
    private static boolean needsEntityScan(CubePressurePlate plate) {
        // Nonzero only if at least one of the plate's activator bits is a non-player bit; the
        // player bit alone gives zero.
        return (plate.getActivators() & PlateActivator.nonPlayerBits()) != 0;
    }

    /**
     * Checks if any landed cube occupies the same block as the plate.
     *
     * @param plate the plate to test, must not be null
     * @param cubes the cubes in the plate's area, must not be null
     * @return true if at least one landed cube overlaps the plate block
     */
    private static boolean isLandedCubeOnPlate(CubePressurePlate plate, Collection<Cube> cubes) {
        Location plateLoc = plate.getComponentLocation();
        for (Cube cube : cubes) {
            // A cube still in flight does not press the plate, even if it passes through the
            // plate's block.
            if (!cube.isLanded()) {
                continue;
            }
            if (sameBlock(cube.getLocation(), plateLoc)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if any active player stands on the plate's block.
     *
     * @param plate the plate to test, must not be null
     * @param players the active players in the plate's area, must not be null
     * @return true if at least one active player stands on the plate block
     */
    private static boolean isActivePlayerOnPlate(CubePressurePlate plate, Collection<? extends Player> players) {
        Location plateLoc = plate.getComponentLocation();
        for (Player player : players) {
            if (sameBlock(player.getLocation(), plateLoc)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans the plate's loaded chunk for a non-dead entity whose activator class
     * is enabled on the plate and whose block matches the plate block. Per-world
     * chunk entity lists are cached for the duration of the update call.
     *
     * @param plate the plate to test, must not be null
     * @param entitiesByChunkByWorld the per-world chunk-entity cache, must not be null
     * @param entityLocationBuffer reusable scratch location for entity block tests, must not be null
     * @return true if a matching entity stands on the plate block
     */
    private static boolean isMatchingEntityOnPlate(CubePressurePlate plate,
            Map<World, Map<Long, Entity[]>> entitiesByChunkByWorld,
            Location entityLocationBuffer) {
        Location plateLoc = plate.getComponentLocation();
        World world = plateLoc.getWorld();
        // A plate whose world is not loaded cannot be pressed.
        if (world == null) {
            return false;
        }
        // Arithmetic shift gives floor division by 16, so block -1 maps to chunk -1 rather than 0.
        int chunkX = plateLoc.getBlockX() >> 4;
        int chunkZ = plateLoc.getBlockZ() >> 4;
        // Checking load state first keeps getChunkAt below from loading or generating a chunk just
        // to test a plate.
        if (!world.isChunkLoaded(chunkX, chunkZ)) {
            return false;
        }
        // Packs both coordinates into one key: X in the high 32 bits, Z masked to the low 32 so a
        // negative Z does not overwrite X with sign bits. Example: chunk (1, -1) gives
        // 0x00000001FFFFFFFF.
        long chunkKey = ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
        // Keyed per world first, because the same chunk coordinates in two worlds are different
        // chunks; plates sharing a chunk reuse one entity array.
        Entity[] entities = entitiesByChunkByWorld
                .computeIfAbsent(world, w -> new HashMap<>())
                .computeIfAbsent(chunkKey, k -> world.getChunkAt(chunkX, chunkZ).getEntities());
        for (Entity entity : entities) {
            if (entity.isDead()) {
                continue;
            }
            // Entities that classify to no activator are ignored, as are those whose activator is
            // not enabled on this plate.
            PlateActivator activator = PlateActivator.classify(entity);
            if (activator != null && plate.isActivableBy(activator)
                    && sameBlock(entity.getLocation(entityLocationBuffer), plateLoc)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if two locations point to the same block in the same world.
     *
     * @param first the first location, may be null
     * @param second the second location, may be null
     * @return true if both locations refer to the same block in the same world
     */
    private static boolean sameBlock(Location first, Location second) {
        if (first == null || second == null) {
            return false;
        }
        // Worlds are compared so identical coordinates in different worlds never match; a location
        // without a world never matches anything.
        if (first.getWorld() == null || !first.getWorld().equals(second.getWorld())) {
            return false;
        }
        // Block coordinates are compared, so any position inside the plate's block counts, e.g. x
        // 10.2 and 10.9 both give block 10.
        return first.getBlockX() == second.getBlockX()
                && first.getBlockY() == second.getBlockY()
                && first.getBlockZ() == second.getBlockZ();
    }
}
