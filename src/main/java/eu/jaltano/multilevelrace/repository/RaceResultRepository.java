package eu.jaltano.multilevelrace.repository;

import java.util.List;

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
}
