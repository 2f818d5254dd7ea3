package eu.jaltano.multilevelrace.repository;

import java.util.List;

/**
 * The race_build_exit_teleporter table: the exit teleporter of each level copy.
 */
public final class RaceBuildExitTeleporterRepository {

    private RaceBuildExitTeleporterRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS race_build_exit_teleporter (`_id` INTEGER PRIMARY KEY, `build_id` INTEGER NOT NULL, `level_index` INTEGER NOT NULL, `copy_index` INTEGER NOT NULL, `world` TEXT NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL, `z` REAL NOT NULL)"
                : "CREATE TABLE IF NOT EXISTS race_build_exit_teleporter (`_id` int(11) NOT NULL AUTO_INCREMENT PRIMARY KEY, `build_id` int(11) NOT NULL, `level_index` int(11) NOT NULL, `copy_index` int(11) NOT NULL, `world` varchar(36) NOT NULL, `x` double NOT NULL, `y` double NOT NULL, `z` double NOT NULL, KEY `race_build_exit_teleporter_build` (`build_id`))";
    }

    public static List<String> getCreateIndexStatementsForSqlLite() {
        return List.of(
                "CREATE INDEX IF NOT EXISTS race_build_exit_teleporter_build ON race_build_exit_teleporter (`build_id`)");
    }
}
