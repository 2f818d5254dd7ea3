/*
 * Keeps the single row, with _id 1, of server-wide totals: distinct players, victories and time
 * spent, all derived from area_player_stats. initIfAbsent must run before recalculate, because
 * recalculate only updates row 1 and never inserts it.
 */
package eu.jaltano.area.stats.repository;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.common.database.Queries;

/**
 * The server_global_stats table: the server's figures, in one row.
 */
public final class ServerGlobalStatsRepository {

    private ServerGlobalStatsRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        // Outside SQLite, total_time_spent is a bigint while the two counts are int(11).
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS server_global_stats (`_id` INTEGER PRIMARY KEY, `nb_players` INTEGER NOT NULL DEFAULT 0, `nb_victories` INTEGER NOT NULL DEFAULT 0, `total_time_spent` INTEGER NOT NULL DEFAULT 0)"
                : "CREATE TABLE IF NOT EXISTS server_global_stats (`_id` int(11) NOT NULL PRIMARY KEY, `nb_players` int(11) NOT NULL DEFAULT 0, `nb_victories` int(11) NOT NULL DEFAULT 0, `total_time_spent` bigint NOT NULL DEFAULT 0)";
    }

    /**
     * Inserts the single row when it is missing.
     */
    public static void initIfAbsent() {
        Queries.update(JaltaNoPlugin.getInstance().getPluginDatabase().isSqlLite()
                ? "INSERT OR IGNORE INTO server_global_stats (_id) VALUES (1)"
                : "INSERT IGNORE INTO server_global_stats (_id) VALUES (1)");
    }

    /**
     * Recomputes the single row from all area_player_stats rows: distinct players, victories and
     * time spent.
     */
    public static void recalculate() {
        // Each subquery scans all of area_player_stats. A player with rows in three areas counts
        // once in nb_players, and SUM over no rows gives NULL, which COALESCE turns into 0.
        Queries.update("UPDATE server_global_stats SET"
                + " nb_players = (SELECT COUNT(DISTINCT player_uuid) FROM area_player_stats),"
                + " nb_victories = (SELECT COALESCE(SUM(nb_victories), 0) FROM area_player_stats),"
                + " total_time_spent = (SELECT COALESCE(SUM(total_time_spent), 0) FROM area_player_stats)"
                + " WHERE _id = 1");
    }
}
