package eu.jaltano.multilevelrace.repository;

import eu.jaltano.common.database.Queries;

import java.util.List;

/**
 * The race_run_group table: the groups of players of each run, one per copy.
 */
public final class RaceRunGroupRepository {

    private RaceRunGroupRepository() {
    }

    /**
     * copy_index starts at 1, as RaceRunService.start gives it.
     */
    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS race_run_group (`_id` INTEGER PRIMARY KEY, `run_id` INTEGER NOT NULL, `copy_index` INTEGER NOT NULL)"
                : "CREATE TABLE IF NOT EXISTS race_run_group (`_id` int(11) NOT NULL AUTO_INCREMENT PRIMARY KEY, `run_id` int(11) NOT NULL, `copy_index` int(11) NOT NULL, KEY `race_run_group_run` (`run_id`))";
    }

    public static List<String> getCreateIndexStatementsForSqlLite() {
        return List.of(
                "CREATE INDEX IF NOT EXISTS race_run_group_run ON race_run_group (`run_id`)");
    }

    /**
     * A new group of the run, racing in the copy; its id, or null when it failed.
     */
    public static Integer create(int runId, int copyIndex) {
        // copyIndex is 1 for the first copy.
        return Queries.insert("INSERT INTO race_run_group (`run_id`, `copy_index`) VALUES (?, ?)", runId, copyIndex);
    }

    public static void deleteByBuildId(int buildId) {
        // Needs the race_run rows, and the members refer to these groups, so it runs after the
        // members and before the runs.
        Queries.update("DELETE FROM race_run_group WHERE `run_id` IN (SELECT `_id` FROM race_run WHERE `build_id` = ?)", buildId);
    }
}
