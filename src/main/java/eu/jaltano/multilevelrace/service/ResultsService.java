package eu.jaltano.multilevelrace.service;

import eu.jaltano.multilevelrace.Build;
import eu.jaltano.multilevelrace.RaceResult;
import eu.jaltano.multilevelrace.RaceRun;
import eu.jaltano.multilevelrace.repository.RaceResultRepository;
import eu.jaltano.multilevelrace.repository.RaceRunRepository;

import java.util.List;

/**
 * The runs of the builds and their finishes, by pages of PAGE_SIZE from the fastest.
 */
public final class ResultsService {

    public static final int PAGE_SIZE = 10;

    private static ResultsService instance;

    private ResultsService() {
    }

    public static ResultsService getInstance() {
        // Created on the first call and reused afterwards.
        if (instance == null) {
            instance = new ResultsService();
        }
        return instance;
    }

    public boolean buildHasAnyRun(Build build) {
        return !findRuns(build).isEmpty();
    }

    /**
     * The build's runs, oldest first.
     */
    public List<RaceRun> findRuns(Build build) {
        // A build with no id has no runs, and the repository is not asked.
        return build.getId() == null ? List.of() : RaceRunRepository.findByBuildId(build.getId());
    }

    /**
     * At least 1, for a run with no finish.
     */
    public int countPages(RaceRun run) {
        // Rounds up. With PAGE_SIZE 10, 25 finishes give (25 + 9) / 10 = 3 pages, and 0 finishes
        // give 0, which is raised to 1.
        return Math.max(1, (RaceResultRepository.countByRunId(run.id()) + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    /**
     * The finishes of the page, from 1.
     */
    public List<RaceResult> findPage(RaceRun run, int page) {
        // Pages count from 1, so page 1 starts at offset 0 and page 3 at offset 20.
        return RaceResultRepository.findByRunId(run.id(), (page - 1) * PAGE_SIZE, PAGE_SIZE);
    }
}
