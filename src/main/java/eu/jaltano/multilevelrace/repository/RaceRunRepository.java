package eu.jaltano.multilevelrace.repository;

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
}
