/*
 * Reads and writes the single row, with _id 1, that holds the server's count of areas and its
 * total of components. getCreateTableStatement gives the table's DDL for SQLite or for the other
 * dialect. initIfAbsent then inserts row 1 with both counts at their default of 0. find and update
 * only ever address _id = 1, so update changes nothing until initIfAbsent has run. Every statement
 * goes through Queries, so a failure is logged and not thrown.
 */
package eu.jaltano.area.stats.repository;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.stats.entity.ServerGlobalStatsPuzzleEntity;
import eu.jaltano.common.database.Queries;

import java.util.Optional;

/**
 * The server_global_stats_puzzle table: the server's puzzle figures, in one row.
 */
public final class ServerGlobalStatsPuzzleRepository {

    private ServerGlobalStatsPuzzleRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS server_global_stats_puzzle (`_id` INTEGER PRIMARY KEY, `nb_areas` INTEGER NOT NULL DEFAULT 0, `nb_components_total` INTEGER NOT NULL DEFAULT 0)"
                : "CREATE TABLE IF NOT EXISTS server_global_stats_puzzle (`_id` int(11) NOT NULL PRIMARY KEY, `nb_areas` int(11) NOT NULL DEFAULT 0, `nb_components_total` int(11) NOT NULL DEFAULT 0)";
    }

    /**
     * Inserts the single row when it is missing.
     */
    public static void initIfAbsent() {
        // INSERT OR IGNORE (SQLite) and INSERT IGNORE skip the insert when _id 1 already exists,
        // so calling this on each start keeps the stored counts.
        Queries.update(JaltaNoPlugin.getInstance().getPluginDatabase().isSqlLite()
                ? "INSERT OR IGNORE INTO server_global_stats_puzzle (_id) VALUES (1)"
                : "INSERT IGNORE INTO server_global_stats_puzzle (_id) VALUES (1)");
    }

    public static Optional<ServerGlobalStatsPuzzleEntity> find() {
        // Empty when row 1 is missing or the query fails.
        return Queries.first("SELECT nb_areas, nb_components_total FROM server_global_stats_puzzle WHERE _id = 1", rs -> {
            ServerGlobalStatsPuzzleEntity entity = new ServerGlobalStatsPuzzleEntity();
            entity.setNbAreas(rs.getInt("nb_areas"));
            entity.setNbComponentsTotal(rs.getInt("nb_components_total"));
            return entity;
        });
    }

    public static void update(ServerGlobalStatsPuzzleEntity entity) {
        Queries.update("UPDATE server_global_stats_puzzle SET nb_areas = ?, nb_components_total = ? WHERE _id = 1",
                entity.getNbAreas(), entity.getNbComponentsTotal());
    }
}
