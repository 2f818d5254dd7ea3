package eu.jaltano.common.database.configuration.repository;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.common.database.Errors;
import eu.jaltano.common.database.configuration.entity.DatabaseConfigurationEntity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The database_configuration table: the schema version and the migrations done, by key.
 */
public final class DatabaseConfigurationRepository {

    private DatabaseConfigurationRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS database_configuration (`key` TEXT NOT NULL PRIMARY KEY, `value` TEXT)"
                : "CREATE TABLE IF NOT EXISTS database_configuration (`key` varchar(191) NOT NULL PRIMARY KEY, `value` text)";
    }

    /**
     * Null when the key is absent.
     */
    public static DatabaseConfigurationEntity findByKey(String key) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement(
                     "SELECT `key`, `value` FROM database_configuration WHERE `key` = ?")) {
            ps.setString(1, key);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                DatabaseConfigurationEntity entity = new DatabaseConfigurationEntity();
                entity.setKey(rs.getString(1));
                entity.setValue(rs.getString(2));
                return entity;
            }
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
            return null;
        }
    }

    public static boolean exists(String key) {
        return findByKey(key) != null;
    }

    public static void upsert(DatabaseConfigurationEntity entity, boolean isSqlLite) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        String query = isSqlLite
                ? "INSERT OR REPLACE INTO database_configuration (`key`, `value`) VALUES (?, ?)"
                : "INSERT INTO database_configuration (`key`, `value`) VALUES (?, ?) ON DUPLICATE KEY UPDATE `value` = VALUES(`value`)";
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement(query)) {
            ps.setString(1, entity.getKey());
            ps.setString(2, entity.getValue());
            ps.executeUpdate();
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        }
    }
}
