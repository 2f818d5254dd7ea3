package eu.jaltano.component.scheduledactions.repository;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.common.database.Errors;
import eu.jaltano.component.scheduledactions.entity.ScheduledActionEntity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The scheduled_action table: the actions of each component.
 */
public final class ScheduledActionRepository {

    private ScheduledActionRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS scheduled_action (`_id` INTEGER PRIMARY KEY, `component_id` INTEGER NOT NULL, `type` TEXT NOT NULL, `delay` INTEGER NOT NULL)"
                : "CREATE TABLE IF NOT EXISTS scheduled_action (`_id` int(11) NOT NULL AUTO_INCREMENT PRIMARY KEY, `component_id` int(11) NOT NULL, `type` text NOT NULL, `delay` int(11) NOT NULL)";
    }

    public static void removeByComponentId(int componentId) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement("DELETE FROM scheduled_action WHERE component_id = ?")) {
            ps.setInt(1, componentId);
            ps.executeUpdate();
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        }
    }

    /**
     * The actions of the given components, by component id.
     */
    public static Map<Integer, List<ScheduledActionEntity>> findScheduledActionEntityByIDs(Set<Integer> componentIds) {
        Map<Integer, List<ScheduledActionEntity>> actions = new HashMap<>();
        if (componentIds.isEmpty()) {
            return actions;
        }
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        String placeholders = componentIds.stream().map(id -> "?").collect(Collectors.joining(","));
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement(
                     "SELECT _id, component_id, type, delay FROM scheduled_action WHERE component_id IN (" + placeholders + ")")) {
            int index = 1;
            for (int id : componentIds) {
                ps.setInt(index++, id);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    ScheduledActionEntity entity = new ScheduledActionEntity();
                    entity.setId(rs.getInt("_id"));
                    entity.setComponentId(rs.getInt("component_id"));
                    entity.setType(rs.getString("type"));
                    entity.setDelay(rs.getInt("delay"));
                    actions.computeIfAbsent(entity.getComponentId(), id -> new ArrayList<>()).add(entity);
                }
            }
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        }
        return actions;
    }
}
