/*
 * Static SQL helpers for the component_sync table, whose rows link a source and a target component
 * id within an area. They give the create statement for each dialect, delete every link of an
 * area, and move every link from one area id to another.
 */
package eu.jaltano.component.sync.repository;

import eu.jaltano.common.database.Queries;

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
        Queries.update("DELETE FROM component_sync WHERE area_id = ?", areaId);
    }

    /**
     * Parameters are bound in SET-then-WHERE order, so toAreaId goes first.
     */
    public static void reassignAreaId(int fromAreaId, int toAreaId) {
        Queries.update("UPDATE component_sync SET area_id = ? WHERE area_id = ?", toAreaId, fromAreaId);
    }
}
