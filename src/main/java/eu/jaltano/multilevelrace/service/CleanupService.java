/*
 * Undoes a build's generation. It refuses while a run is active, deletes the area of each recorded
 * placement, sets air over the copies' cuboids, and removes the placement and exit teleporter rows
 * and RaceManager's teleporters. Then it either hands the build to BuildService.delete or makes it
 * a draft without an anchor and saves it. The count of placed levels is taken before anything is
 * removed.
 */
package eu.jaltano.multilevelrace.service;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.UnloadedArea;
import eu.jaltano.area.exception.NoAreaFoundException;
import eu.jaltano.area.manager.AreaManager;
import eu.jaltano.area.service.area.AreaCreationService;
import eu.jaltano.area.service.area.AreaLifecycleService;
import eu.jaltano.common.exception.AbstractLasersException;
import eu.jaltano.multilevelrace.Build;
import eu.jaltano.multilevelrace.BuildPlacement;
import eu.jaltano.multilevelrace.BuildState;
import eu.jaltano.multilevelrace.CleanupKind;
import eu.jaltano.multilevelrace.exception.MultiLevelRaceBuildLockedException;
import eu.jaltano.multilevelrace.layout.BuildLayout;
import eu.jaltano.multilevelrace.manager.RaceManager;
import eu.jaltano.multilevelrace.repository.RaceBuildExitTeleporterRepository;
import eu.jaltano.multilevelrace.repository.RaceBuildPlacementRepository;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Undoes a generation: deletes the areas the build pasted, empties the blocks of its copies and
 * forgets its exit teleporters; then deletes the build, or makes it a draft again.
 */
public final class CleanupService {

    private static CleanupService instance;

    private CleanupService() {
    }

    public static CleanupService getInstance() {
        if (instance == null) {
            instance = new CleanupService();
        }
        return instance;
    }

    /**
     * Refused while a run of the build goes on.
     */
    public void cleanup(Player player, Build build, CleanupKind kind) throws MultiLevelRaceBuildLockedException {
        if (BuildService.getInstance().hasActiveRun(build.getId())) {
            throw new MultiLevelRaceBuildLockedException(build.getName());
        }
        // Read before any area or placement row is removed; clearBlocks uses it as the end of the
        // level range.
        int placedLevels = BuildLayout.countPlacedLevels(build);
        for (BuildPlacement placement : RaceBuildPlacementRepository.findByBuildId(build.getId())) {
            // A placement whose area AreaManager no longer knows is skipped, and its row is still
            // deleted below.
            AreaManager.getInstance().findUnloadedAreaByAreaId(placement.areaId()).ifPresent(area -> deleteArea(player, area));
        }
        // No blocks are cleared for a build without a spawn anchor.
        if (build.getSpawnAnchorLocation() != null) {
            clearBlocks(build, placedLevels);
        }
        RaceBuildPlacementRepository.deleteByBuildId(build.getId());
        RaceBuildExitTeleporterRepository.deleteByBuildId(build.getId());
        // Clears RaceManager's exit teleporters of the build as well as the rows.
        RaceManager.getInstance().forgetExitTeleporters(build.getId());
        if (kind == CleanupKind.DELETE) {
            // BuildService.delete also removes runs, results, levels and the build row, and clears
            // the exit teleporters again.
            BuildService.getInstance().delete(build);
            return;
        }
        // The levels are kept, and with no anchor the build is a plain draft again, ready for a
        // new generate.
        build.setState(BuildState.DRAFT);
        build.setSpawnAnchorLocation(null);
        BuildService.getInstance().save(build);
    }

    private void deleteArea(Player player, UnloadedArea area) {
        // The area is loaded before it is deleted at its centre. A miss there becomes an unchecked
        // IllegalStateException that leaves cleanup before the rows below are removed.
        AreaLifecycleService.getInstance().loadUnloadedArea(area);
        try {
            AreaCreationService.getInstance().deleteArea(player, area.getAreaCenterLocation());
        } catch (NoAreaFoundException e) {
            throw new IllegalStateException("Area " + area.getAreaId() + " is not found at its centre", e);
        }
    }

    /**
     * Sets air in the cuboids of the copies pasted; without the levels' schematics, the blocks
     * stay and a warning is logged.
     */
    private void clearBlocks(Build build, int placedLevels) {
        try {
            // Slots from level 0 up to, but not including, placedLevels cover every copy of each
            // level pasted so far.
            for (BuildLayout.Slot slot : BuildLayout.slots(build, 0, placedLevels)) {
                Location min = slot.minCorner();
                Location max = slot.maxCorner();
                // Inclusive bounds on block coordinates: a min x of 10 and a max x of 12 clear x =
                // 10, 11 and 12, so each cuboid sets (dx+1)(dy+1)(dz+1) blocks.
                for (int x = min.getBlockX(); x <= max.getBlockX(); x++) {
                    for (int y = min.getBlockY(); y <= max.getBlockY(); y++) {
                        for (int z = min.getBlockZ(); z <= max.getBlockZ(); z++) {
                            min.getWorld().getBlockAt(x, y, z).setType(Material.AIR);
                        }
                    }
                }
            }
        } catch (AbstractLasersException e) {
            // Only a failure while building the slots is caught here; any blocks already set to
            // air stay air.
            JaltaNoPlugin.getInstance().getJaltaNoLogger().warning("The blocks of race build {0} are left: {1}",
                    build.getName(), e.getCode());
        }
    }
}
