/*
 * Static JDBC access to the playerstats table. Each method opens its own connection from the
 * plugin database and closes its statement, result set and connection in finally. SQLExceptions
 * are logged through Errors rather than thrown, so on failure callers get empty or partial results
 * or zero. Rows carry area_id, playeruuid, nbAction, nbStep and duration, and update() addresses a
 * row by area_id plus playeruuid.
 */
package eu.jaltano.area.stats.repository;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.stats.entity.AreaStatEntity;
import eu.jaltano.common.database.Errors;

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

public class AreaStatsRepository {

    /**
     * Removes every stats row of the area; zero matching rows is not an error, and failures are
     * only logged, so the caller cannot tell whether anything was deleted.
     */
    public static void deleteAreaStats(int areaId) {
        final JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        Connection conn = null;
        PreparedStatement psRemoveAreaStats = null;
        try {
            conn = plugin.getPluginDatabase().getSQLConnection();
            psRemoveAreaStats = conn.prepareStatement("DELETE FROM playerstats"
                    + " WHERE area_id = ?");
            psRemoveAreaStats.setInt(1, areaId);
            psRemoveAreaStats.executeUpdate();

            psRemoveAreaStats.close();
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        } finally {
            try {
                if (psRemoveAreaStats != null) {
                    psRemoveAreaStats.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException ex) {
                Errors.logSQLCloseException(plugin, ex);
            }
        }
    }

    /**
     * Loads every row of the table; if reading fails midway, the rows read so far are returned.
     */
    public static List<AreaStatEntity> findAll() {
        final JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        List<AreaStatEntity> areaStats = new ArrayList<>();

        try {
            conn = plugin.getPluginDatabase().getSQLConnection();

            // Columns are read by name below, so a renamed column in the table breaks this
            // mapping.
            String request = "SELECT * FROM " + AreaStatEntity.TABLE_NAME;

            ps = conn.prepareStatement(request);
            rs = ps.executeQuery();
            while (rs.next()) {
                AreaStatEntity areaStat = new AreaStatEntity();
                areaStat.setAreaId(rs.getInt("area_id"));
                areaStat.setPlayerUUID(rs.getString("playeruuid"));
                areaStat.setNbAction(rs.getInt("nbAction"));
                areaStat.setNbStep(rs.getInt("nbStep"));
                areaStat.setDuration(rs.getString("duration"));
                areaStats.add(areaStat);
            }

            ps.close();
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
                if (rs != null) {
                    rs.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException ex) {
                Errors.logSQLCloseException(plugin, ex);
            }
        }

        return areaStats;
    }

    /**
     * Inserts one row without checking for an existing one; the DDL from getCreateTableStatement
     * declares no key, so inserting an existing area/player pair adds a second row.
     */
    public static void create(AreaStatEntity areaStatEntity) {
        final JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        Connection conn = null;
        PreparedStatement psStats = null;
        try {
            conn = plugin.getPluginDatabase().getSQLConnection();

            // Parameter indexes follow this column list, not the DDL order: index 3 is duration, 4
            // is nbAction, 5 is nbStep.
            psStats = conn.prepareStatement("INSERT INTO " + AreaStatEntity.TABLE_NAME
                    + " (area_id,playeruuid,duration,nbAction,nbStep) VALUES(?,?,?,?,?)");
            psStats.setInt(1, areaStatEntity.getAreaId());
            psStats.setString(2, areaStatEntity.getPlayerUUID());
            psStats.setString(3, areaStatEntity.getDuration());
            psStats.setInt(4, areaStatEntity.getNbAction());
            psStats.setInt(5, areaStatEntity.getNbStep());
            psStats.executeUpdate();
            psStats.close();
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        } finally {
            try {
                if (psStats != null) {
                    psStats.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException ex) {
                Errors.logSQLCloseException(plugin, ex);
            }
        }
    }


    /**
     * Overwrites duration and counts of the row matching area id and player UUID; when no row
     * matches, nothing changes and nothing is reported.
     */
    public static void update(AreaStatEntity areaStatEntity) {
        final JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        Connection conn = null;
        PreparedStatement psStats = null;
        try {
            conn = plugin.getPluginDatabase().getSQLConnection();

            psStats = conn.prepareStatement("UPDATE " + AreaStatEntity.TABLE_NAME
                    + " SET duration = ?, nbAction = ?, nbStep = ? WHERE area_id = ? AND playeruuid = ?");
            psStats.setString(1, areaStatEntity.getDuration());
            psStats.setInt(2, areaStatEntity.getNbAction());
            psStats.setInt(3, areaStatEntity.getNbStep());
            psStats.setInt(4, areaStatEntity.getAreaId());
            psStats.setString(5, areaStatEntity.getPlayerUUID());

            psStats.executeUpdate();
            psStats.close();
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        } finally {
            try {
                if (psStats != null) {
                    psStats.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException ex) {
                Errors.logSQLCloseException(plugin, ex);
            }
        }
    }

    /**
     * Groups rows by area id; areas without rows are absent from the map rather than mapped to
     * empty lists. A null set throws before any connection is opened.
     */
    public static Map<Integer, List<AreaStatEntity>> findAllByAreaIds(Set<Integer> areaIds) {
        final JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        Map<Integer, List<AreaStatEntity>> result = new HashMap<>();

        if (areaIds == null) {
            throw new IllegalArgumentException("areaIds is null");
        }

        if (areaIds.isEmpty()) {
            // An empty set returns an empty map without touching the database.
            return result;
        }

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            conn = plugin.getPluginDatabase().getSQLConnection();

            // Create a dynamic query with placeholders
            String placeholders = areaIds.stream()
                    .map(id -> "?")
                    .collect(Collectors.joining(", "));

            String query = "SELECT * FROM " + AreaStatEntity.TABLE_NAME
                    + " WHERE area_id IN (" + placeholders + ")";

            ps = conn.prepareStatement(query);

            // Set the area IDs to the statement
            int index = 1;
            // The same set is iterated for placeholders and for binding, so the counts match; JDBC
            // indexes start at 1.
            for (Integer id : areaIds) {
                ps.setInt(index++, id);
            }

            rs = ps.executeQuery();

            while (rs.next()) {
                AreaStatEntity stat = new AreaStatEntity();
                int areaId = rs.getInt("area_id");
                stat.setAreaId(areaId);
                stat.setPlayerUUID(rs.getString("playeruuid"));
                stat.setNbAction(rs.getInt("nbAction"));
                stat.setNbStep(rs.getInt("nbStep"));
                stat.setDuration(rs.getString("duration"));

                // The list for an area is created on its first row.
                result.computeIfAbsent(areaId, k -> new ArrayList<>()).add(stat);
            }

        } catch (SQLException ex) {
            // On failure the map built so far is returned.
            Errors.logSQLException(plugin, ex);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (ps != null) {
                    ps.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException ex) {
                Errors.logSQLCloseException(plugin, ex);
            }
        }

        return result;
    }

    /**
     * Generates the table statement
     *
     * @param isSqlLite is SQLite
     * @return the table statement
     */
    public static String getCreateTableStatement(boolean isSqlLite) {
        // SQLite gets INTEGER and TEXT columns; the other branch uses MySQL-style int(11) and
        // binary-collated text. Neither declares a primary key.
        final String queryParams = (isSqlLite)
                ? "    `area_id` INTEGER NOT NULL,\n"
                + "    `playeruuid` TEXT NOT NULL,\n"
                + "    `nbAction` INTEGER NOT NULL,\n"
                + "    `nbStep` INTEGER NOT NULL,\n"
                + "    `duration` TEXT NOT NULL\n"
                : "    `area_id` int(11) NOT NULL,\n"
                + "    `playeruuid` text COLLATE utf8_bin NOT NULL,\n"
                + "    `nbAction` int(11) NOT NULL,\n"
                + "    `nbStep` int(11) NOT NULL,\n"
                + "    `duration` text COLLATE utf8_bin NOT NULL\n";

        // IF NOT EXISTS leaves an existing table untouched, so column changes here do not reach
        // tables already created.
        return "CREATE TABLE IF NOT EXISTS " + AreaStatEntity.TABLE_NAME
                + " (\n" + queryParams + ");\n";
    }

    /**
     * Counts the number of data lines in the database
     *
     * @return the number of data lines in the database
     */
    public static int count() {
        // Returns the total number of rows, or 0 if the query fails.
        final JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int count = 0;
        try {
            conn = plugin.getPluginDatabase().getSQLConnection();

            String query = "SELECT COUNT(*) FROM " + AreaStatEntity.TABLE_NAME;

            ps = conn.prepareStatement(query);
            rs = ps.executeQuery();
            // COUNT(*) yields a single row, so count takes its first column.
            while (rs.next()) {
                count = rs.getInt(1);
            }
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (ps != null) {
                    ps.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException ex) {
                Errors.logSQLCloseException(plugin, ex);
            }
        }
        return count;
    }
}
