package eu.jaltano.player.checkpoint.repository;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.common.database.Errors;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.UUID;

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

    /**
     * Deletes the player's checkpoints (player_checkpoint) and their index (this table).
     */
    public static void clearPlayerCheckpointAndIndex(UUID playerUUID) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement checkpoints = conn.prepareStatement("DELETE FROM player_checkpoint WHERE player_uuid = ?");
             PreparedStatement index = conn.prepareStatement("DELETE FROM player_checkpoint_index WHERE player_uuid = ?")) {
            checkpoints.setString(1, playerUUID.toString());
            checkpoints.executeUpdate();
            index.setString(1, playerUUID.toString());
            index.executeUpdate();
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        }
    }

    /**
     * Deletes every player's checkpoints and their index.
     */
    public static void clearAllCheckpointsAndIndexes() {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement checkpoints = conn.prepareStatement("DELETE FROM player_checkpoint");
             PreparedStatement index = conn.prepareStatement("DELETE FROM player_checkpoint_index")) {
            checkpoints.executeUpdate();
            index.executeUpdate();
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        }
    }
}
