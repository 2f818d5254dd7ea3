/*
 * Maps race builds to and from the race_build table through the static Queries helper. findAll
 * turns each row into a Build, create inserts a new build without a spawn anchor, update writes
 * its state, settings and anchor, and delete removes one row by id. The anchor is spread over six
 * nullable columns (world, x, y, z, yaw, pitch), which are all null when a build has none.
 */
package eu.jaltano.multilevelrace.repository;

import eu.jaltano.common.database.Queries;
import eu.jaltano.multilevelrace.Build;
import eu.jaltano.multilevelrace.BuildState;
import eu.jaltano.multilevelrace.PlayersPerCopy;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * The race_build table: the race builds.
 */
public final class RaceBuildRepository {

    private RaceBuildRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        // The flag picks SQLite or MySQL types. In SQLite an INTEGER PRIMARY KEY takes its id
        // automatically, as AUTO_INCREMENT does in the other form. A name may appear only once in
        // the table.
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS race_build (`_id` INTEGER PRIMARY KEY, `name` TEXT NOT NULL UNIQUE, `state` TEXT NOT NULL, `players_per_copy` TEXT NOT NULL, `copies_count` INTEGER NOT NULL DEFAULT 1, `spawn_world` TEXT, `spawn_x` REAL, `spawn_y` REAL, `spawn_z` REAL, `spawn_yaw` FLOAT, `spawn_pitch` FLOAT)"
                : "CREATE TABLE IF NOT EXISTS race_build (`_id` int(11) NOT NULL AUTO_INCREMENT PRIMARY KEY, `name` varchar(64) NOT NULL UNIQUE, `state` varchar(32) NOT NULL, `players_per_copy` varchar(16) NOT NULL, `copies_count` int(11) NOT NULL DEFAULT 1, `spawn_world` varchar(36), `spawn_x` double, `spawn_y` double, `spawn_z` double, `spawn_yaw` float, `spawn_pitch` float)";
    }

    public static List<String> getCreateIndexStatementsForSqlLite() {
        return List.of(
                "CREATE INDEX IF NOT EXISTS race_build_state ON race_build (`state`)");
    }

    /**
     * The builds without their levels, oldest first. A spawn anchor in a world not loaded is
     * read as none.
     */
    public static List<Build> findAll() {
        // The lambda reads columns by their place in this select list: 1 id, 2 name, 3 state, 4
        // players_per_copy, 5 copies_count, 6 to 11 the anchor. A state or players_per_copy text
        // that matches no enum constant makes valueOf throw.
        return Queries.query("SELECT `_id`, `name`, `state`, `players_per_copy`, `copies_count`, `spawn_world`,"
                + " `spawn_x`, `spawn_y`, `spawn_z`, `spawn_yaw`, `spawn_pitch` FROM race_build ORDER BY `_id`", rs -> {
                    Build build = new Build(rs.getString(2), BuildState.valueOf(rs.getString(3)),
                            PlayersPerCopy.valueOf(rs.getString(4)), rs.getInt(5));
                    build.setId(rs.getInt(1));
                    String world = rs.getString(6);
                    // A null spawn_world marks a build without an anchor, and its coordinate
                    // columns are read only when a world is present.
                    if (world != null && Bukkit.getWorld(world) != null) {
                        build.setSpawnAnchorLocation(new Location(Bukkit.getWorld(world), rs.getDouble(7),
                                rs.getDouble(8), rs.getDouble(9), rs.getFloat(10), rs.getFloat(11)));
                    }
                    return build;
                });
    }

    /**
     * The new build's id; null when it failed.
     */
    public static Integer create(Build build) {
        // The anchor columns stay null on insert and are filled in later by update. The value
        // Queries.insert returns is used as the new row's id.
        return Queries.insert("INSERT INTO race_build (`name`, `state`, `players_per_copy`, `copies_count`) VALUES (?, ?, ?, ?)",
                build.getName(), build.getState().name(), build.getPlayersPerCopy().name(), build.getCopiesCount());
    }

    /**
     * Writes the build's state, settings and spawn anchor.
     */
    public static void update(Build build) {
        Location spawn = build.getSpawnAnchorLocation();
        // Every anchor column gets null when the build has no anchor, so an update after the
        // anchor is cleared wipes all six. The name is not in the SET list, so it keeps the value
        // written by create.
        Queries.update("UPDATE race_build SET `state` = ?, `players_per_copy` = ?, `copies_count` = ?, `spawn_world` = ?,"
                        + " `spawn_x` = ?, `spawn_y` = ?, `spawn_z` = ?, `spawn_yaw` = ?, `spawn_pitch` = ? WHERE `_id` = ?",
                build.getState().name(), build.getPlayersPerCopy().name(), build.getCopiesCount(),
                spawn == null ? null : spawn.getWorld().getName(), spawn == null ? null : spawn.getX(),
                spawn == null ? null : spawn.getY(), spawn == null ? null : spawn.getZ(),
                spawn == null ? null : spawn.getYaw(), spawn == null ? null : spawn.getPitch(), build.getId());
    }

    public static void delete(int buildId) {
        // Removes only the build row, so rows of other tables that point at the build must be
        // deleted first.
        Queries.update("DELETE FROM race_build WHERE `_id` = ?", buildId);
    }
}
