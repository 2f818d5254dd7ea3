package eu.jaltano.area.stats.repository;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.common.database.Queries;

import java.util.UUID;

/**
 * The player_global_stats table: each player's figures over all areas.
 */
public final class PlayerGlobalStatsRepository {

    private PlayerGlobalStatsRepository() {
    }

    /**
     * player_uuid is UNIQUE because it is the conflict key of recalculate.
     */
    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS player_global_stats (`_id` INTEGER PRIMARY KEY, `player_uuid` TEXT NOT NULL UNIQUE, `last_known_name` TEXT, `nb_areas_won` INTEGER NOT NULL DEFAULT 0, `total_time_spent` INTEGER NOT NULL DEFAULT 0)"
                : "CREATE TABLE IF NOT EXISTS player_global_stats (`_id` int(11) NOT NULL AUTO_INCREMENT PRIMARY KEY, `player_uuid` varchar(36) NOT NULL UNIQUE, `last_known_name` text, `nb_areas_won` int(11) NOT NULL DEFAULT 0, `total_time_spent` bigint NOT NULL DEFAULT 0)";
    }

    /**
     * Recomputes the player's counters from their area_player_stats rows: the areas won and the
     * time spent over all areas. The last known name is left as it is.
     */
    public static void recalculate(UUID playerUUID) {
        // This counts areas won, not victories: 3 wins in one area and 1 in another give 2.
        // last_known_name is not written, so a new row gets NULL and an existing row keeps its
        // name. The aggregate always yields one row, so a player with no area rows gets zeros.
        String query = "INSERT INTO player_global_stats (player_uuid, nb_areas_won, total_time_spent)"
                + " SELECT ?, COUNT(CASE WHEN nb_victories > 0 THEN 1 END), COALESCE(SUM(total_time_spent), 0)"
                + " FROM area_player_stats WHERE player_uuid = ?"
                + (JaltaNoPlugin.getInstance().getPluginDatabase().isSqlLite()
                ? " ON CONFLICT (player_uuid) DO UPDATE SET nb_areas_won = excluded.nb_areas_won,"
                + " total_time_spent = excluded.total_time_spent"
                : " ON DUPLICATE KEY UPDATE nb_areas_won = VALUES(nb_areas_won),"
                + " total_time_spent = VALUES(total_time_spent)");
        // The UUID is bound twice: once as the inserted value and once in the WHERE.
        Queries.update(query, playerUUID.toString(), playerUUID.toString());
    }

    /**
     * Zeroes every player's counters; the rows and their last known names stay.
     */
    public static void resetAllCountersKeepName() {
        // There is no WHERE, so every player's row is zeroed.
        Queries.update("UPDATE player_global_stats SET nb_areas_won = 0, total_time_spent = 0");
    }
}
