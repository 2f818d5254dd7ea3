package eu.jaltano.component.bonus.repository;

/**
 * The bonus_obtained table: the bonuses each player obtained.
 */
public final class BonusObtainedRepository {

    private BonusObtainedRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS bonus_obtained (`component_id` INTEGER NOT NULL, `player_uuid` TEXT NOT NULL, `obtained_at` TEXT NOT NULL, PRIMARY KEY (`component_id`, `player_uuid`))"
                : "CREATE TABLE IF NOT EXISTS bonus_obtained (`component_id` int(11) NOT NULL, `player_uuid` varchar(36) NOT NULL, `obtained_at` varchar(40) NOT NULL, PRIMARY KEY (`component_id`, `player_uuid`))";
    }
}
