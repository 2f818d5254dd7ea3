/*
 * Records each run of a build with its status, its start time and, once ended, its end time, as
 * epoch milliseconds passed in by callers. create makes a run RUNNING, end closes one run with any
 * status, and stopRunningRuns closes every run left RUNNING. Deletion by build removes only the
 * run rows.
 */
package eu.jaltano.multilevelrace.repository;

import eu.jaltano.common.database.Queries;
import eu.jaltano.multilevelrace.RaceRun;

import java.util.List;

/**
 * The race_run table: the runs of each race build.
 */
public final class RaceRunRepository {

    private RaceRunRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS race_run (`_id` INTEGER PRIMARY KEY, `build_id` INTEGER NOT NULL, `status` TEXT NOT NULL, `started_at` INTEGER NOT NULL, `ended_at` INTEGER)"
                : "CREATE TABLE IF NOT EXISTS race_run (`_id` int(11) NOT NULL AUTO_INCREMENT PRIMARY KEY, `build_id` int(11) NOT NULL, `status` varchar(16) NOT NULL, `started_at` bigint NOT NULL, `ended_at` bigint, KEY `race_run_build` (`build_id`))";
    }

    public static List<String> getCreateIndexStatementsForSqlLite() {
        return List.of(
                "CREATE INDEX IF NOT EXISTS race_run_build ON race_run (`build_id`)");
    }

    public static boolean hasRunningRun(Integer buildId) {
        // Every matching row maps to true, so a non-empty list means at least one run of the build
        // is still marked RUNNING.
        return !Queries.query("SELECT 1 FROM race_run WHERE `build_id` = ? AND `status` = ?", rs -> true,
                buildId, RaceRun.RUNNING).isEmpty();
    }

    /**
     * The build's runs, oldest first.
     */
    public static List<RaceRun> findByBuildId(int buildId) {
        // ended_at is not selected; each RaceRun gets only its id, status and start time.
        return Queries.query("SELECT `_id`, `status`, `started_at` FROM race_run WHERE `build_id` = ? ORDER BY `_id`",
                rs -> new RaceRun(rs.getInt(1), rs.getString(2), rs.getLong(3)), buildId);
    }

    /**
     * A new running run; its id, or null when it failed.
     */
    public static Integer create(int buildId, long startedAt) {
        // ended_at stays null until end or stopRunningRuns sets it.
        return Queries.insert("INSERT INTO race_run (`build_id`, `status`, `started_at`) VALUES (?, ?, ?)",
                buildId, RaceRun.RUNNING, startedAt);
    }

    public static void end(int runId, String status, long endedAt) {
        // The status is written as given, and the run's current status is not checked.
        Queries.update("UPDATE race_run SET `status` = ?, `ended_at` = ? WHERE `_id` = ?", status, endedAt, runId);
    }

    /**
     * Stops the runs still marked running: a stop of the server cut them.
     */
    public static void stopRunningRuns(long endedAt) {
        // Touches runs of every build, not just one.
        Queries.update("UPDATE race_run SET `status` = ?, `ended_at` = ? WHERE `status` = ?",
                RaceRun.STOPPED, endedAt, RaceRun.RUNNING);
    }

    public static void deleteByBuildId(int buildId) {
        // Groups, members and results find their rows through these run ids, so they must be
        // deleted before this.
        Queries.update("DELETE FROM race_run WHERE `build_id` = ?", buildId);
    }
}
