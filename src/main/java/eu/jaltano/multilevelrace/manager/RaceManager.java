package eu.jaltano.multilevelrace.manager;

import eu.jaltano.multilevelrace.ActiveRun;
import eu.jaltano.multilevelrace.ExitTeleporter;
import eu.jaltano.multilevelrace.repository.RaceBuildExitTeleporterRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * What the races need while the server runs: the exit teleporters of the builds, read once, and
 * the runs going on, by build id.
 */
public final class RaceManager {

    /**
     * The instance is created on first use and kept from then on.
     */
    private static RaceManager instance;

    /**
     * Teleporters are filled per build on first use. After a build's exit teleporters change,
     * forgetExitTeleporters must be called, or the old ones stay in use.
     */
    private final Map<Integer, List<ExitTeleporter>> exitTeleportersByBuildId = new HashMap<>();
    private final Map<Integer, ActiveRun> activeRunsByBuildId = new HashMap<>();

    private RaceManager() {
    }

    public static RaceManager getInstance() {
        if (instance == null) {
            instance = new RaceManager();
        }
        return instance;
    }

    /**
     * The exit teleporter of the level (from 0) in the copy (from 1); none for a null build id.
     */
    public Optional<ExitTeleporter> findExitTeleporter(Integer buildId, int levelIndex, int copyIndex) {
        if (buildId == null) {
            return Optional.empty();
        }
        // The first lookup for a build reads the database and later lookups use the cached list. A
        // build with no teleporters caches an empty list.
        return exitTeleportersByBuildId.computeIfAbsent(buildId, RaceBuildExitTeleporterRepository::findByBuildId).stream()
                .filter(teleporter -> teleporter.levelIndex() == levelIndex && teleporter.copyIndex() == copyIndex)
                .findFirst();
    }

    /**
     * The build's exit teleporters changed: they are read again on next use.
     */
    public void forgetExitTeleporters(int buildId) {
        exitTeleportersByBuildId.remove(buildId);
    }

    /**
     * Null when no run of the build is going on.
     */
    public ActiveRun getActiveRun(Integer buildId) {
        return activeRunsByBuildId.get(buildId);
    }

    public List<ActiveRun> getActiveRuns() {
        // A copy is returned so that runs can be removed while a caller loops over the result.
        return new ArrayList<>(activeRunsByBuildId.values());
    }

    public void addActiveRun(ActiveRun run) {
        // A second run of the same build replaces the first.
        activeRunsByBuildId.put(run.getBuild().getId(), run);
    }

    public void removeActiveRun(int buildId) {
        activeRunsByBuildId.remove(buildId);
    }
}
