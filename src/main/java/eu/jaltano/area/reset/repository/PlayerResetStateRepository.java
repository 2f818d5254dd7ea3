package eu.jaltano.area.reset.repository;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.common.database.Errors;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Optional;
import java.util.UUID;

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

    public static void upsert(UUID playerUUID, String gameMode) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        String query = plugin.getPluginDatabase().isSqlLite()
                ? "INSERT OR REPLACE INTO player_reset_state (player_uuid, game_mode) VALUES (?, ?)"
                : "INSERT INTO player_reset_state (player_uuid, game_mode) VALUES (?, ?) ON DUPLICATE KEY UPDATE game_mode = VALUES(game_mode)";
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement(query)) {
            ps.setString(1, playerUUID.toString());
            ps.setString(2, gameMode);
            ps.executeUpdate();
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        }
    }

    public static void delete(UUID playerUUID) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement("DELETE FROM player_reset_state WHERE player_uuid = ?")) {
            ps.setString(1, playerUUID.toString());
            ps.executeUpdate();
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        }
    }

    public static Optional<String> findGameMode(UUID playerUUID) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement("SELECT game_mode FROM player_reset_state WHERE player_uuid = ?")) {
            ps.setString(1, playerUUID.toString());
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? Optional.of(rs.getString(1)) : Optional.empty();
            }
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
            return Optional.empty();
        }
    }
}
