package eu.jaltano.common.database;

import eu.jaltano.JaltaNoPlugin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Runs the statements of the repositories, their values given as parameters. A failure is
 * logged and reads no row, makes no id or changes nothing.
 */
public final class Queries {

    private Queries() {
    }

    /**
     * Reads the current row of the result.
     */
    public interface RowMapper<T> {
        /**
         * Called once for each row, with the cursor already on it, so the mapper must not call
         * next itself.
         */
        T map(ResultSet rs) throws SQLException;
    }

    /**
     * The number of rows changed; -1 when it failed.
     */
    public static int update(String sql, Object... params) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        // try-with-resources closes the statement and the connection on every path, including a
        // failure.
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement(sql)) {
            bind(ps, params);
            return ps.executeUpdate();
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
            // No real row count is negative, so -1 tells a failure apart from 0 rows changed.
            return -1;
        }
    }

    /**
     * The new row's id; null when it failed.
     */
    public static Integer insert(String sql, Object... params) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            bind(ps, params);
            ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                // Also null when no key was generated. Only the first key is read, even if several
                // rows were inserted.
                return keys.next() ? keys.getInt(1) : null;
            }
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
            return null;
        }
    }

    /**
     * The rows read; those read before a failure.
     */
    public static <T> List<T> query(String sql, RowMapper<T> mapper, Object... params) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        List<T> rows = new ArrayList<>();
        // Rows mapped before a failure stay in the list, so a partial list can come back with only
        // a log line to show it.
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection()) {
            read(conn, sql, mapper, rows, params);
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        }
        return rows;
    }

    /**
     * The rows read on the given connection, left open; a failure is thrown, not logged.
     */
    public static <T> List<T> query(Connection conn, String sql, RowMapper<T> mapper, Object... params)
            throws SQLException {
        List<T> rows = new ArrayList<>();
        // The caller owns conn, so it is not closed here and any failure reaches the caller.
        read(conn, sql, mapper, rows, params);
        return rows;
    }

    /**
     * The first row; empty when there is none or it failed.
     */
    public static <T> Optional<T> first(String sql, RowMapper<T> mapper, Object... params) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement(sql)) {
            bind(ps, params);
            try (ResultSet rs = ps.executeQuery()) {
                // Only the first row is mapped and any others are ignored. A mapper that returns
                // null also gives empty.
                return rs.next() ? Optional.ofNullable(mapper.map(rs)) : Optional.empty();
            }
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
            return Optional.empty();
        }
    }

    private static <T> void read(Connection conn, String sql, RowMapper<T> mapper, List<T> rows, Object[] params)
            throws SQLException {
        // Only the statement and the result set are closed here; the connection stays open.
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            bind(ps, params);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    rows.add(mapper.map(rs));
                }
            }
        }
    }

    private static void bind(PreparedStatement ps, Object[] params) throws SQLException {
        for (int i = 0; i < params.length; i++) {
            // JDBC parameters count from 1, and params must follow the order of the ? marks in
            // sql.
            ps.setObject(i + 1, params[i]);
        }
    }
}
