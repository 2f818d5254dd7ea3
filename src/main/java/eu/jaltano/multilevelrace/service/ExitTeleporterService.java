/*
 * Sets a level's exit teleporter from where an admin stands. It finds the build by name, then the
 * area at the location, then that area's placement, which gives the level and the copy. The
 * admin's offset from that copy's min corner is applied to the min corner of every copy of the
 * level, replacing the level's earlier rows. RaceManager's cache is then dropped, and a GENERATED
 * build whose levels all have a teleporter in copy 1 becomes COMPLETE and is saved.
 */
package eu.jaltano.multilevelrace.service;

import eu.jaltano.area.UnloadedArea;
import eu.jaltano.area.manager.AreaManager;
import eu.jaltano.common.exception.AbstractLasersException;
import eu.jaltano.multilevelrace.Build;
import eu.jaltano.multilevelrace.BuildLevel;
import eu.jaltano.multilevelrace.BuildPlacement;
import eu.jaltano.multilevelrace.BuildState;
import eu.jaltano.multilevelrace.ExitTeleporter;
import eu.jaltano.multilevelrace.exception.MultiLevelRaceWandNotInLevelException;
import eu.jaltano.multilevelrace.layout.BuildLayout;
import eu.jaltano.multilevelrace.manager.RaceManager;
import eu.jaltano.multilevelrace.repository.RaceBuildExitTeleporterRepository;

import java.util.List;
import java.util.Optional;

import org.bukkit.Location;

/**
 * Sets the exit teleporter of a level where an admin stands in one of its copies, and at the same
 * place in each other copy. A generated build whose levels all have theirs is complete.
 */
public final class ExitTeleporterService {

    private static ExitTeleporterService instance;

    private ExitTeleporterService() {
    }

    public static ExitTeleporterService getInstance() {
        if (instance == null) {
            instance = new ExitTeleporterService();
        }
        return instance;
    }

    /**
     * The level set, and whether it had an exit teleporter already.
     */
    public record Result(BuildLevel level, boolean overwriting) {
    }

    public Result defineFromAdminLocation(String buildName, Location location) throws AbstractLasersException {
        Build build = BuildService.getInstance().requireByName(buildName);
        Optional<UnloadedArea> area = AreaManager.getInstance().findUnloadedAreaByLocation(location);
        // A location outside every area, or inside an area that is not a placement of this build,
        // ends as null here.
        BuildPlacement placement = area.map(here -> BuildLayout.findPlacement(build, here.getAreaId())).orElse(null);
        if (placement == null) {
            throw new MultiLevelRaceWandNotInLevelException(build.getName(), findUndefinedLevelNames(build));
        }
        // The placement's level index is used as a position in the level list.
        BuildLevel level = build.getLevels().get(placement.levelIndex());
        List<BuildLayout.Slot> slots = BuildLayout.slots(build, level.getOrderIndex(), level.getOrderIndex() + 1);
        // Takes the slot at copyIndex - 1, so this level's slots must be in copy order starting
        // from copy 1.
        Location from = slots.get(placement.copyIndex() - 1).minCorner();
        // Checked on copy 1 only, and before the rows are replaced.
        boolean overwriting = RaceManager.getInstance().findExitTeleporter(build.getId(), level.getOrderIndex(), 1).isPresent();
        RaceBuildExitTeleporterRepository.deleteByLevel(build.getId(), level.getOrderIndex());
        for (BuildLayout.Slot slot : slots) {
            Location to = slot.minCorner();
            // Worked example: an admin at (105, 70, 203) in a copy whose min corner is (100, 64,
            // 200) gives (155, 70, 203) for a copy at (150, 64, 200). clone keeps the admin's yaw
            // and pitch.
            RaceBuildExitTeleporterRepository.create(build.getId(), new ExitTeleporter(level.getOrderIndex(), slot.copyIndex(),
                    location.clone().add(to.getX() - from.getX(), to.getY() - from.getY(), to.getZ() - from.getZ())));
        }
        // Dropped before the completeness check below, which reads teleporters through
        // RaceManager.
        RaceManager.getInstance().forgetExitTeleporters(build.getId());
        if (build.getState() == BuildState.GENERATED && findUndefinedLevelNames(build).isEmpty()) {
            build.setState(BuildState.COMPLETE);
            BuildService.getInstance().save(build);
        }
        return new Result(level, overwriting);
    }

    /**
     * A level counts as defined when copy 1 has an exit teleporter.
     */
    private List<String> findUndefinedLevelNames(Build build) {
        return build.getLevels().stream()
                .filter(level -> RaceManager.getInstance().findExitTeleporter(build.getId(), level.getOrderIndex(), 1).isEmpty())
                .map(BuildLevel::getLevelName).toList();
    }
}
