package eu.jaltano.component.bonus.repository;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.common.database.Errors;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.UUID;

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

    /**
     * Records the bonus as obtained by the player unless it already is.
     *
     * @return true when a row was created
     */
    public static boolean insertIfAbsent(int componentId, UUID playerUUID, String obtainedAt) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        String query = plugin.getPluginDatabase().isSqlLite()
                ? "INSERT OR IGNORE INTO bonus_obtained (component_id, player_uuid, obtained_at) VALUES (?, ?, ?)"
                : "INSERT IGNORE INTO bonus_obtained (component_id, player_uuid, obtained_at) VALUES (?, ?, ?)";
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement(query)) {
            ps.setInt(1, componentId);
            ps.setString(2, playerUUID.toString());
            ps.setString(3, obtainedAt);
            return ps.executeUpdate() > 0;
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
            return false;
        }
    }

    /**
     * Deletes the obtained bonuses of every player among the area's components.
     */
    public static void deleteByAreaId(int areaId) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement(
                     "DELETE FROM bonus_obtained WHERE component_id IN (SELECT _id FROM component WHERE area_id = ?)")) {
            ps.setInt(1, areaId);
            ps.executeUpdate();
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        }
    }

    public static void deleteByPlayer(UUID playerUUID) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement("DELETE FROM bonus_obtained WHERE player_uuid = ?")) {
            ps.setString(1, playerUUID.toString());
            ps.executeUpdate();
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        }
    }

    /**
     * Deletes the player's obtained bonuses among the area's components.
     */
    public static void deleteByAreaIdAndPlayer(int areaId, UUID playerUUID) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement("DELETE FROM bonus_obtained WHERE player_uuid = ?"
                     + " AND component_id IN (SELECT _id FROM component WHERE area_id = ?)")) {
            ps.setString(1, playerUUID.toString());
            ps.setInt(2, areaId);
            ps.executeUpdate();
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        }
    }

    public static void deleteAll() {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement("DELETE FROM bonus_obtained")) {
            ps.executeUpdate();
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        }
    }
}
