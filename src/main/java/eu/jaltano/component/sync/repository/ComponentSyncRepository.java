package eu.jaltano.component.sync.repository;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.common.database.Errors;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The component_sync table: the links between synchronised components.
 */
public final class ComponentSyncRepository {

    private ComponentSyncRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS component_sync (`_id` INTEGER PRIMARY KEY, `area_id` INTEGER NOT NULL, `source_component_id` INTEGER NOT NULL, `target_component_id` INTEGER NOT NULL)"
                : "CREATE TABLE IF NOT EXISTS component_sync (`_id` int(11) NOT NULL AUTO_INCREMENT PRIMARY KEY, `area_id` int(11) NOT NULL, `source_component_id` int(11) NOT NULL, `target_component_id` int(11) NOT NULL)";
    }

    public static void deleteByAreaId(int areaId) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement("DELETE FROM component_sync WHERE area_id = ?")) {
            ps.setInt(1, areaId);
            ps.executeUpdate();
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        }
    }

    public static void reassignAreaId(int fromAreaId, int toAreaId) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement("UPDATE component_sync SET area_id = ? WHERE area_id = ?")) {
            ps.setInt(1, toAreaId);
            ps.setInt(2, fromAreaId);
            ps.executeUpdate();
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        }
    }
}
