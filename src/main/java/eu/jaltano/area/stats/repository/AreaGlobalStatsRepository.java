/*
 * Gives the table statement for either dialect and keeps each area's summary row in step with its
 * area_player_stats rows, through one upsert per recalculation. The delete methods clear one
 * area's row or every row.
 */
package eu.jaltano.area.stats.repository;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.common.database.Queries;

/**
 * The area_global_stats table: the figures of each area over all players.
 */
public final class AreaGlobalStatsRepository {

    private AreaGlobalStatsRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS area_global_stats (`_id` INTEGER PRIMARY KEY, `area_id` INTEGER NOT NULL UNIQUE, `nb_players` INTEGER NOT NULL DEFAULT 0, `nb_victories` INTEGER NOT NULL DEFAULT 0, `best_record_duration` INTEGER NOT NULL DEFAULT 0)"
                : "CREATE TABLE IF NOT EXISTS area_global_stats (`_id` int(11) NOT NULL AUTO_INCREMENT PRIMARY KEY, `area_id` int(11) NOT NULL UNIQUE, `nb_players` int(11) NOT NULL DEFAULT 0, `nb_victories` int(11) NOT NULL DEFAULT 0, `best_record_duration` bigint NOT NULL DEFAULT 0)";
    }

    /**
     * Recomputes the area's row from its area_player_stats rows: players with a row, their
     * victories, and the best record duration among the won runs (0 when there is none).
     */
    public static void recalculate(int areaId) {
        // An aggregate SELECT always yields one row, so an area with no player rows still gets a
        // row of zeros. Example: records of 0 (never won), 42000 and 38000 give 38000, because the
        // CASE skips the zero.
        String query = "INSERT INTO area_global_stats (area_id, nb_players, nb_victories, best_record_duration)"
                + " SELECT ?, COUNT(*), COALESCE(SUM(nb_victories), 0),"
                + " COALESCE(MIN(CASE WHEN nb_victories > 0 AND record_duration > 0 THEN record_duration END), 0)"
                + " FROM area_player_stats WHERE area_id = ?"
                + (JaltaNoPlugin.getInstance().getPluginDatabase().isSqlLite()
                ? " ON CONFLICT (area_id) DO UPDATE SET nb_players = excluded.nb_players,"
                + " nb_victories = excluded.nb_victories, best_record_duration = excluded.best_record_duration"
                : " ON DUPLICATE KEY UPDATE nb_players = VALUES(nb_players),"
                + " nb_victories = VALUES(nb_victories), best_record_duration = VALUES(best_record_duration)");
        // The area id fills both placeholders: once as the inserted value and once in the WHERE
        // filter.
        Queries.update(query, areaId, areaId);
    }

    public static void deleteByAreaId(int areaId) {
        Queries.update("DELETE FROM area_global_stats WHERE area_id = ?", areaId);
    }

    public static void deleteAll() {
        Queries.update("DELETE FROM area_global_stats");
    }
}
