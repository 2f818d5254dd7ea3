package eu.jaltano.player.checkpoint.repository;

/**
 * The player_checkpoint_index table: the area of each player's current checkpoint.
 */
public final class PlayerCheckpointIndexRepository {

    private PlayerCheckpointIndexRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS player_checkpoint_index (`player_uuid` TEXT NOT NULL PRIMARY KEY, `area_id` INTEGER NOT NULL)"
                : "CREATE TABLE IF NOT EXISTS player_checkpoint_index (`player_uuid` varchar(36) NOT NULL PRIMARY KEY, `area_id` int(11) NOT NULL)";
    }
}
