package eu.jaltano.area.stats.repository;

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
}
