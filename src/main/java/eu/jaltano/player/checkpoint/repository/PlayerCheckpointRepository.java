/*
 * Holds only the CREATE TABLE statement for the checkpoint table, in a SQLite form or in the other
 * dialect's form, chosen by the flag.
 */
package eu.jaltano.player.checkpoint.repository;

/**
 * The player_checkpoint table: each player's checkpoint in each area.
 */
public final class PlayerCheckpointRepository {

    private PlayerCheckpointRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        // Both forms key a row by player and area together, so a player keeps at most one saved
        // location per area, stored as world name, x, y, z, yaw and pitch.
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS player_checkpoint (`player_uuid` TEXT NOT NULL, `area_id` INTEGER NOT NULL, `world` TEXT NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL, `z` REAL NOT NULL, `yaw` FLOAT NOT NULL, `pitch` FLOAT NOT NULL, PRIMARY KEY (`player_uuid`, `area_id`))"
                : "CREATE TABLE IF NOT EXISTS player_checkpoint (`player_uuid` varchar(36) NOT NULL, `area_id` int(11) NOT NULL, `world` varchar(36) NOT NULL, `x` double NOT NULL, `y` double NOT NULL, `z` double NOT NULL, `yaw` float NOT NULL, `pitch` float NOT NULL, PRIMARY KEY (`player_uuid`, `area_id`))";
    }
}
