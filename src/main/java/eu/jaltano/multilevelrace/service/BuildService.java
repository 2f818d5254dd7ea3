package eu.jaltano.multilevelrace.service;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.schematic.Schematic;
import eu.jaltano.area.schematic.online.OnlineSchematicClient;
import eu.jaltano.common.exception.AbstractLasersException;
import eu.jaltano.multilevelrace.Build;
import eu.jaltano.multilevelrace.BuildLevel;
import eu.jaltano.multilevelrace.BuildState;
import eu.jaltano.multilevelrace.PlayersPerCopy;
import eu.jaltano.multilevelrace.exception.MultiLevelRaceBuildAlreadyExistsException;
import eu.jaltano.multilevelrace.exception.MultiLevelRaceBuildLockedException;
import eu.jaltano.multilevelrace.exception.MultiLevelRaceBuildNotFoundException;
import eu.jaltano.multilevelrace.exception.MultiLevelRaceLevelWithoutAreaException;
import eu.jaltano.multilevelrace.manager.RaceManager;
import eu.jaltano.multilevelrace.repository.RaceBuildExitTeleporterRepository;
import eu.jaltano.multilevelrace.repository.RaceBuildLevelRepository;
import eu.jaltano.multilevelrace.repository.RaceBuildPlacementRepository;
import eu.jaltano.multilevelrace.repository.RaceBuildRepository;
import eu.jaltano.multilevelrace.repository.RaceResultRepository;
import eu.jaltano.multilevelrace.repository.RaceRunGroupMemberRepository;
import eu.jaltano.multilevelrace.repository.RaceRunGroupRepository;
import eu.jaltano.multilevelrace.repository.RaceRunRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.Bukkit;

/**
 * The race builds, read from the database on first use and kept in memory: their creation, their
 * levels and their deletion.
 */
public final class BuildService {

    /**
     * Set on first use; the constructor reads the database.
     */
    private static BuildService INSTANCE = null;

    /**
     * The in-memory copy of race_build. Changes to builds must go through this service, or the
     * list and the table drift apart.
     */
    private final List<Build> builds = new ArrayList<>();

    /**
     * A run still marked running was cut by a stop of the server: it is stopped.
     */
    private BuildService() {
        // Runs before the builds are loaded and before any run can start, since it stops every row
        // marked running.
        RaceRunRepository.stopRunningRuns(System.currentTimeMillis());
        for (Build build : RaceBuildRepository.findAll()) {
            // RaceBuildRepository.findAll leaves the levels out; they are loaded here.
            build.getLevels().addAll(RaceBuildLevelRepository.findByBuildId(build.getId()));
            builds.add(build);
        }
    }

    /**
     * Lazy singleton with no synchronisation; it assumes calls come from the server thread only.
     */
    public static BuildService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BuildService();
        }
        return INSTANCE;
    }

    public List<Build> findAll() {
        // Callers cannot add to or remove from the list, but the Build objects are the shared
        // ones.
        return List.copyOf(builds);
    }

    public boolean hasActiveRun(Integer buildId) {
        // Only the in-memory run counts, not the stored status.
        return RaceManager.getInstance().getActiveRun(buildId) != null;
    }

    /**
     * A new draft; a name is taken whatever its case.
     */
    public Build createBuild(String name, PlayersPerCopy playersPerCopy, int copiesCount)
            throws MultiLevelRaceBuildAlreadyExistsException {
        // Case-insensitive, so "Tower" blocks "tower".
        if (builds.stream().anyMatch(build -> build.getName().equalsIgnoreCase(name))) {
            throw new MultiLevelRaceBuildAlreadyExistsException(name);
        }
        Build build = new Build(name, BuildState.DRAFT, playersPerCopy, copiesCount);
        // The row is written before the build joins the list.
        build.setId(RaceBuildRepository.create(build));
        builds.add(build);
        return build;
    }

    public Build requireByName(String name) throws MultiLevelRaceBuildNotFoundException {
        return builds.stream().filter(build -> build.getName().equalsIgnoreCase(name)).findFirst()
                .orElseThrow(() -> new MultiLevelRaceBuildNotFoundException(name));
    }

    /**
     * Fetches the level's schematic from the online schematic server off the server thread, then,
     * back on it, adds the level after the others and calls onSuccess, or calls onFailure. A level
     * must hold an area, where its players race. A complete build is generated again once
     * continued.
     */
    public void addLevel(Build build, String levelName, Consumer<BuildLevel> onSuccess,
                         Consumer<AbstractLasersException> onFailure) throws MultiLevelRaceBuildLockedException {
        // Checked only here, before the fetch; the callback does not check again.
        if (hasActiveRun(build.getId())) {
            throw new MultiLevelRaceBuildLockedException(build.getName());
        }
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            AbstractLasersException failure = null;
            try {
                // Network work off the server thread. Nothing here may touch builds or the
                // database.
                Schematic schematic = OnlineSchematicClient.getInstance().fetchSchematic(levelName);
                if (schematic.getAreas().isEmpty()) {
                    failure = new MultiLevelRaceLevelWithoutAreaException(levelName);
                }
            } catch (AbstractLasersException e) {
                failure = e;
            }
            // An effectively final copy, so the next lambda can capture it.
            AbstractLasersException fetchFailure = failure;
            Bukkit.getScheduler().runTask(plugin, () -> {
                // The build can be deleted while the fetch runs; its level is not added then.
                if (fetchFailure != null || !builds.contains(build)) {
                    onFailure.accept(fetchFailure != null ? fetchFailure : new MultiLevelRaceBuildNotFoundException(build.getName()));
                    return;
                }
                // The new level's index is the count before it. With three levels, it gets 3.
                BuildLevel level = new BuildLevel(build.getLevels().size(), levelName);
                build.getLevels().add(level);
                RaceBuildLevelRepository.create(build.getId(), level);
                // A COMPLETE build now has an unpasted level without an exit teleporter. Going
                // back to GENERATED lets continueGeneration accept it.
                if (build.getState() == BuildState.COMPLETE) {
                    build.setState(BuildState.GENERATED);
                    save(build);
                }
                onSuccess.accept(level);
            });
        });
    }

    /**
     * Deletes the build when nothing of it is in the world; returns whether it did.
     */
    public boolean deleteBuildIfClean(Build build) {
        // Counts stored placements. A build with any pasted area is kept.
        if (RaceBuildPlacementRepository.countByBuildId(build.getId()) > 0) {
            return false;
        }
        delete(build);
        return true;
    }

    /**
     * Forgets the build, its levels, exit teleporters, runs and results.
     */
    public void delete(Build build) {
        int buildId = build.getId();
        // Results, members and groups find their rows through race_run, so they go before the
        // runs. The build row goes last.
        RaceResultRepository.deleteByBuildId(buildId);
        RaceRunGroupMemberRepository.deleteByBuildId(buildId);
        RaceRunGroupRepository.deleteByBuildId(buildId);
        RaceRunRepository.deleteByBuildId(buildId);
        RaceBuildExitTeleporterRepository.deleteByBuildId(buildId);
        // The cached teleporters are dropped after their rows.
        RaceManager.getInstance().forgetExitTeleporters(buildId);
        RaceBuildLevelRepository.deleteByBuildId(buildId);
        RaceBuildRepository.delete(buildId);
        // Leaves the list only after all its rows are gone.
        builds.remove(build);
    }

    public void save(Build build) {
        RaceBuildRepository.update(build);
    }
}
