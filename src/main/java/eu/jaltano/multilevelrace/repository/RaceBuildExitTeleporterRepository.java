/*
 * Maps exit teleporters, one per level and copy of a build, to rows of the
 * race_build_exit_teleporter table and back through the shared Queries helper. A row stores the
 * world by name and the point as three doubles. Rows are read, added and deleted by build, and
 * deletion can also target one level of a build.
 */
package eu.jaltano.multilevelrace.repository;

import eu.jaltano.common.database.Queries;
import eu.jaltano.multilevelrace.ExitTeleporter;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * The race_build_exit_teleporter table: the exit teleporter of each level copy.
 */
public final class RaceBuildExitTeleporterRepository {

    private RaceBuildExitTeleporterRepository() {
    }

    /**
     * The SQLite form has no inline key, so its build_id index comes from
     * getCreateIndexStatementsForSqlLite; the other form declares that index in the table.
     */
    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS race_build_exit_teleporter (`_id` INTEGER PRIMARY KEY, `build_id` INTEGER NOT NULL, `level_index` INTEGER NOT NULL, `copy_index` INTEGER NOT NULL, `world` TEXT NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL, `z` REAL NOT NULL)"
                : "CREATE TABLE IF NOT EXISTS race_build_exit_teleporter (`_id` int(11) NOT NULL AUTO_INCREMENT PRIMARY KEY, `build_id` int(11) NOT NULL, `level_index` int(11) NOT NULL, `copy_index` int(11) NOT NULL, `world` varchar(36) NOT NULL, `x` double NOT NULL, `y` double NOT NULL, `z` double NOT NULL, KEY `race_build_exit_teleporter_build` (`build_id`))";
    }

    public static List<String> getCreateIndexStatementsForSqlLite() {
        return List.of(
                "CREATE INDEX IF NOT EXISTS race_build_exit_teleporter_build ON race_build_exit_teleporter (`build_id`)");
    }

    /**
     * The build's exit teleporters; one in a world not loaded is left out.
     */
    public static List<ExitTeleporter> findByBuildId(int buildId) {
        // Bukkit.getWorld returns null for a world that is not loaded, and the filter drops that
        // row. toList returns a list that cannot be modified.
        return Queries.query("SELECT `level_index`, `copy_index`, `world`, `x`, `y`, `z` FROM race_build_exit_teleporter WHERE `build_id` = ?",
                rs -> new ExitTeleporter(rs.getInt(1), rs.getInt(2),
                        new Location(Bukkit.getWorld(rs.getString(3)), rs.getDouble(4), rs.getDouble(5), rs.getDouble(6))),
                buildId).stream().filter(teleporter -> teleporter.location().getWorld() != null).toList();
    }

    public static void create(int buildId, ExitTeleporter teleporter) {
        Location location = teleporter.location();
        // The world is stored by name, the form that findByBuildId resolves back; x, y and z keep
        // their fractions.
        Queries.insert("INSERT INTO race_build_exit_teleporter (`build_id`, `level_index`, `copy_index`, `world`, `x`, `y`, `z`)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?)", buildId, teleporter.levelIndex(), teleporter.copyIndex(),
                location.getWorld().getName(), location.getX(), location.getY(), location.getZ());
    }

    /**
     * Removes the teleporters of every copy of one level of the build at once.
     */
    public static void deleteByLevel(int buildId, int levelIndex) {
        Queries.update("DELETE FROM race_build_exit_teleporter WHERE `build_id` = ? AND `level_index` = ?", buildId, levelIndex);
    }

    public static void deleteByBuildId(int buildId) {
        Queries.update("DELETE FROM race_build_exit_teleporter WHERE `build_id` = ?", buildId);
    }
}
