package eu.jaltano.area.stats.repository;

/**
 * The player_global_stats table: each player's figures over all areas.
 */
public final class PlayerGlobalStatsRepository {

    private PlayerGlobalStatsRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS player_global_stats (`_id` INTEGER PRIMARY KEY, `player_uuid` TEXT NOT NULL UNIQUE, `last_known_name` TEXT, `nb_areas_won` INTEGER NOT NULL DEFAULT 0, `total_time_spent` INTEGER NOT NULL DEFAULT 0)"
                : "CREATE TABLE IF NOT EXISTS player_global_stats (`_id` int(11) NOT NULL AUTO_INCREMENT PRIMARY KEY, `player_uuid` varchar(36) NOT NULL UNIQUE, `last_known_name` text, `nb_areas_won` int(11) NOT NULL DEFAULT 0, `total_time_spent` bigint NOT NULL DEFAULT 0)";
    }
}
