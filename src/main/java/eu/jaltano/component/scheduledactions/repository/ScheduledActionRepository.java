/*
 * Static helpers for the scheduled_action table, each running its SQL through Queries. They give
 * the create statement for SQLite or the other dialect, delete every action of one component, and
 * load the actions of a set of components. Loaded rows become ScheduledActionEntity objects,
 * grouped by component id, with the type kept as the stored text.
 */
package eu.jaltano.component.scheduledactions.repository;

import eu.jaltano.common.database.Queries;
import eu.jaltano.component.scheduledactions.entity.ScheduledActionEntity;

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

    /**
     * Private, because the class only holds static methods.
     */
    private ScheduledActionRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        // SQLite gets an INTEGER PRIMARY KEY, which numbers rows itself. The other branch uses
        // AUTO_INCREMENT with int(11) columns.
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS scheduled_action (`_id` INTEGER PRIMARY KEY, `component_id` INTEGER NOT NULL, `type` TEXT NOT NULL, `delay` INTEGER NOT NULL)"
                : "CREATE TABLE IF NOT EXISTS scheduled_action (`_id` int(11) NOT NULL AUTO_INCREMENT PRIMARY KEY, `component_id` int(11) NOT NULL, `type` text NOT NULL, `delay` int(11) NOT NULL)";
    }

    public static void removeByComponentId(int componentId) {
        Queries.update("DELETE FROM scheduled_action WHERE component_id = ?", componentId);
    }

    /**
     * The actions of the given components, by component id.
     */
    public static Map<Integer, List<ScheduledActionEntity>> findScheduledActionEntityByIDs(Set<Integer> componentIds) {
        Map<Integer, List<ScheduledActionEntity>> actions = new HashMap<>();
        // An empty set returns the empty map at once, because "IN ()" is not valid SQL.
        if (componentIds.isEmpty()) {
            return actions;
        }
        // One "?" per id, so the ids {4, 9} give "?,?". The ids are then bound as parameters in
        // the set's iteration order, one for each placeholder.
        String placeholders = componentIds.stream().map(id -> "?").collect(Collectors.joining(","));
        List<ScheduledActionEntity> entities = Queries.query(
                "SELECT _id, component_id, type, delay FROM scheduled_action WHERE component_id IN (" + placeholders + ")", rs -> {
                    ScheduledActionEntity entity = new ScheduledActionEntity();
                    entity.setId(rs.getInt("_id"));
                    entity.setComponentId(rs.getInt("component_id"));
                    entity.setType(rs.getString("type"));
                    entity.setDelay(rs.getInt("delay"));
                    return entity;
                }, componentIds.toArray());
        for (ScheduledActionEntity entity : entities) {
            // A component with no rows gets no key, so callers find the key absent rather than
            // mapped to an empty list.
            actions.computeIfAbsent(entity.getComponentId(), id -> new ArrayList<>()).add(entity);
        }
        return actions;
    }
}
