package eu.jaltano.player.checkpoint.repository;

import eu.jaltano.common.database.Queries;

import java.util.UUID;

/**
 * The player_checkpoint_index table: the area of each player's current checkpoint.
 */
public final class PlayerCheckpointIndexRepository {

    private PlayerCheckpointIndexRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        // One row per player, since player_uuid is the primary key. varchar(36) fits a UUID's text
        // form.
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS player_checkpoint_index (`player_uuid` TEXT NOT NULL PRIMARY KEY, `area_id` INTEGER NOT NULL)"
                : "CREATE TABLE IF NOT EXISTS player_checkpoint_index (`player_uuid` varchar(36) NOT NULL PRIMARY KEY, `area_id` int(11) NOT NULL)";
    }

    /**
     * Deletes the player's checkpoints (player_checkpoint) and their index (this table).
     */
    public static void clearPlayerCheckpointAndIndex(UUID playerUUID) {
        // The index rows are deleted only when the checkpoint delete returns 0 or more. Deleting
        // zero rows still counts.
        if (Queries.update("DELETE FROM player_checkpoint WHERE player_uuid = ?", playerUUID.toString()) >= 0) {
            Queries.update("DELETE FROM player_checkpoint_index WHERE player_uuid = ?", playerUUID.toString());
        }
    }

    /**
     * Deletes every player's checkpoints and their index.
     */
    public static void clearAllCheckpointsAndIndexes() {
        // The same order and guard as for a single player.
        if (Queries.update("DELETE FROM player_checkpoint") >= 0) {
            Queries.update("DELETE FROM player_checkpoint_index");
        }
    }
}
