package eu.jaltano.multilevelrace.repository;

import java.util.List;

/**
 * The race_build table: the race builds.
 */
public final class RaceBuildRepository {

    private RaceBuildRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS race_build (`_id` INTEGER PRIMARY KEY, `name` TEXT NOT NULL UNIQUE, `state` TEXT NOT NULL, `players_per_copy` TEXT NOT NULL, `copies_count` INTEGER NOT NULL DEFAULT 1, `spawn_world` TEXT, `spawn_x` REAL, `spawn_y` REAL, `spawn_z` REAL, `spawn_yaw` FLOAT, `spawn_pitch` FLOAT)"
                : "CREATE TABLE IF NOT EXISTS race_build (`_id` int(11) NOT NULL AUTO_INCREMENT PRIMARY KEY, `name` varchar(64) NOT NULL UNIQUE, `state` varchar(16) NOT NULL, `players_per_copy` varchar(16) NOT NULL, `copies_count` int(11) NOT NULL DEFAULT 1, `spawn_world` varchar(36), `spawn_x` double, `spawn_y` double, `spawn_z` double, `spawn_yaw` float, `spawn_pitch` float)";
    }

    public static List<String> getCreateIndexStatementsForSqlLite() {
        return List.of(
                "CREATE INDEX IF NOT EXISTS race_build_state ON race_build (`state`)");
    }
}
