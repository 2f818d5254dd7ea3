/*
 * Stores and reads the ordered levels of each race build in race_build_level. There is one row per
 * level with its order index and name; rows are read back sorted and deleted as a whole for each
 * build.
 */
package eu.jaltano.multilevelrace.repository;

import eu.jaltano.common.database.Queries;
import eu.jaltano.multilevelrace.BuildLevel;

import java.util.List;

/**
 * The race_build_level table: the levels of each race build.
 */
public final class RaceBuildLevelRepository {

    private RaceBuildLevelRepository() {
    }

    /**
     * As in the other race tables, the SQLite form relies on a separate index statement for
     * build_id.
     */
    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS race_build_level (`_id` INTEGER PRIMARY KEY, `build_id` INTEGER NOT NULL, `order_index` INTEGER NOT NULL, `level_name` TEXT NOT NULL)"
                : "CREATE TABLE IF NOT EXISTS race_build_level (`_id` int(11) NOT NULL AUTO_INCREMENT PRIMARY KEY, `build_id` int(11) NOT NULL, `order_index` int(11) NOT NULL, `level_name` varchar(128) NOT NULL, KEY `race_build_level_build` (`build_id`))";
    }

    public static List<String> getCreateIndexStatementsForSqlLite() {
        return List.of(
                "CREATE INDEX IF NOT EXISTS race_build_level_build ON race_build_level (`build_id`)");
    }

    /**
     * The build's levels in their order.
     */
    public static List<BuildLevel> findByBuildId(int buildId) {
        // ORDER BY order_index gives the list its order. Two rows with the same index both come
        // back.
        return Queries.query("SELECT `order_index`, `level_name` FROM race_build_level WHERE `build_id` = ? ORDER BY `order_index`",
                rs -> new BuildLevel(rs.getInt(1), rs.getString(2)), buildId);
    }

    public static void create(int buildId, BuildLevel level) {
        // The order index is stored as given; the caller chooses it.
        Queries.insert("INSERT INTO race_build_level (`build_id`, `order_index`, `level_name`) VALUES (?, ?, ?)",
                buildId, level.getOrderIndex(), level.getLevelName());
    }

    public static void deleteByBuildId(int buildId) {
        Queries.update("DELETE FROM race_build_level WHERE `build_id` = ?", buildId);
    }
}
