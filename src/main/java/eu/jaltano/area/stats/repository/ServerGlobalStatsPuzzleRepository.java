package eu.jaltano.area.stats.repository;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.stats.entity.ServerGlobalStatsPuzzleEntity;
import eu.jaltano.common.database.Errors;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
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
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        String query = plugin.getPluginDatabase().isSqlLite()
                ? "INSERT OR IGNORE INTO server_global_stats_puzzle (_id) VALUES (1)"
                : "INSERT IGNORE INTO server_global_stats_puzzle (_id) VALUES (1)";
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement(query)) {
            ps.executeUpdate();
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        }
    }

    public static Optional<ServerGlobalStatsPuzzleEntity> find() {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement(
                     "SELECT nb_areas, nb_components_total FROM server_global_stats_puzzle WHERE _id = 1");
             ResultSet rs = ps.executeQuery()) {
            if (rs.next()) {
                ServerGlobalStatsPuzzleEntity entity = new ServerGlobalStatsPuzzleEntity();
                entity.setNbAreas(rs.getInt("nb_areas"));
                entity.setNbComponentsTotal(rs.getInt("nb_components_total"));
                return Optional.of(entity);
            }
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        }
        return Optional.empty();
    }

    public static void update(ServerGlobalStatsPuzzleEntity entity) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement(
                     "UPDATE server_global_stats_puzzle SET nb_areas = ?, nb_components_total = ? WHERE _id = 1")) {
            ps.setInt(1, entity.getNbAreas());
            ps.setInt(2, entity.getNbComponentsTotal());
            ps.executeUpdate();
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        }
    }
}
