package eu.jaltano.area.reset.repository;

/**
 * The player_reset_state table: the game mode of each player caught in an area reset.
 */
public final class PlayerResetStateRepository {

    private PlayerResetStateRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS player_reset_state (`player_uuid` TEXT NOT NULL PRIMARY KEY, `game_mode` TEXT NOT NULL)"
                : "CREATE TABLE IF NOT EXISTS player_reset_state (`player_uuid` varchar(36) NOT NULL PRIMARY KEY, `game_mode` varchar(16) NOT NULL)";
    }
}
