package eu.jaltano.area.stats.repository;

/**
 * The area_player_stats table: each player's figures in each area.
 */
public final class AreaPlayerStatsRepository {

    private AreaPlayerStatsRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS area_player_stats (`_id` INTEGER PRIMARY KEY, `area_id` INTEGER NOT NULL, `player_uuid` TEXT NOT NULL, `nb_entries` INTEGER NOT NULL DEFAULT 0, `nb_victories` INTEGER NOT NULL DEFAULT 0, `record_duration` INTEGER NOT NULL DEFAULT 0, `record_nb_actions` INTEGER NOT NULL DEFAULT 0, `record_nb_steps` INTEGER NOT NULL DEFAULT 0, `record_nb_bonus` INTEGER NOT NULL DEFAULT 0, `total_time_spent` INTEGER NOT NULL DEFAULT 0, `first_run_won_duration` INTEGER, `first_run_won_nb_actions` INTEGER, `first_run_won_nb_steps` INTEGER, `first_run_won_nb_bonus` INTEGER, UNIQUE (`area_id`, `player_uuid`))"
                : "CREATE TABLE IF NOT EXISTS area_player_stats (`_id` int(11) NOT NULL AUTO_INCREMENT PRIMARY KEY, `area_id` int(11) NOT NULL, `player_uuid` varchar(36) NOT NULL, `nb_entries` int(11) NOT NULL DEFAULT 0, `nb_victories` int(11) NOT NULL DEFAULT 0, `record_duration` bigint NOT NULL DEFAULT 0, `record_nb_actions` int(11) NOT NULL DEFAULT 0, `record_nb_steps` int(11) NOT NULL DEFAULT 0, `record_nb_bonus` int(11) NOT NULL DEFAULT 0, `total_time_spent` bigint NOT NULL DEFAULT 0, `first_run_won_duration` bigint, `first_run_won_nb_actions` int(11), `first_run_won_nb_steps` int(11), `first_run_won_nb_bonus` int(11), UNIQUE KEY (`area_id`, `player_uuid`))";
    }
}
