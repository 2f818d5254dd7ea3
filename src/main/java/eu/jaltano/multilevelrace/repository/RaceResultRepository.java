/*
 * Stores one row per player finish of a run, with the level index and the elapsed milliseconds. It
 * reads them back as RaceResult rankings, paged by limit and offset, and gives a total count for a
 * run. Deleting by build finds the build's run ids through race_run.
 */
package eu.jaltano.multilevelrace.repository;

import eu.jaltano.common.database.Queries;
import eu.jaltano.multilevelrace.RaceResult;

import java.util.List;
import java.util.UUID;

/**
 * The race_result table: the finishes of each run.
 */
public final class RaceResultRepository {

    private RaceResultRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS race_result (`_id` INTEGER PRIMARY KEY, `run_id` INTEGER NOT NULL, `player_uuid` TEXT NOT NULL, `level_index` INTEGER NOT NULL, `duration` INTEGER NOT NULL)"
                : "CREATE TABLE IF NOT EXISTS race_result (`_id` int(11) NOT NULL AUTO_INCREMENT PRIMARY KEY, `run_id` int(11) NOT NULL, `player_uuid` varchar(36) NOT NULL, `level_index` int(11) NOT NULL, `duration` bigint NOT NULL, KEY `race_result_run` (`run_id`))";
    }

    public static List<String> getCreateIndexStatementsForSqlLite() {
        return List.of(
                "CREATE INDEX IF NOT EXISTS race_result_run ON race_result (`run_id`)");
    }

    public static void create(int runId, UUID playerUuid, int levelIndex, long duration) {
        // The UUID is stored as its 36-character text, which fits varchar(36) and is read back
        // with UUID.fromString.
        Queries.insert("INSERT INTO race_result (`run_id`, `player_uuid`, `level_index`, `duration`) VALUES (?, ?, ?, ?)",
                runId, playerUuid.toString(), levelIndex, duration);
    }

    /**
     * The run's finishes from the fastest, with the copy of each player's group, from the offset.
     */
    public static List<RaceResult> findByRunId(int runId, int offset, int limit) {
        // The copy index comes from the player's group in the same run, so a result whose player
        // belongs to no group of that run is left out here but still counted by countByRunId. Ties
        // in duration keep insertion order by _id. For example, durations 5000, 5000 and 4000 with
        // ids 1, 2 and 3 come out as 3, 1, 2. Arguments are bound as runId, limit, offset to match
        // the placeholders.
        return Queries.query("SELECT r.`player_uuid`, g.`copy_index`, r.`duration` FROM race_result r"
                        + " JOIN race_run_group g ON g.`run_id` = r.`run_id`"
                        + " JOIN race_run_group_member m ON m.`group_id` = g.`_id` AND m.`player_uuid` = r.`player_uuid`"
                        + " WHERE r.`run_id` = ? ORDER BY r.`duration`, r.`_id` LIMIT ? OFFSET ?",
                rs -> new RaceResult(UUID.fromString(rs.getString(1)), rs.getInt(2), rs.getLong(3)), runId, limit, offset);
    }

    public static int countByRunId(int runId) {
        // COUNT(*) yields a single row, and orElse(0) covers an empty result list.
        return Queries.query("SELECT COUNT(*) FROM race_result WHERE `run_id` = ?", rs -> rs.getInt(1), runId).stream().findFirst().orElse(0);
    }

    public static void deleteByBuildId(int buildId) {
        // Depends on the build's race_run rows still existing, so it must run before
        // RaceRunRepository.deleteByBuildId.
        Queries.update("DELETE FROM race_result WHERE `run_id` IN (SELECT `_id` FROM race_run WHERE `build_id` = ?)", buildId);
    }
}
