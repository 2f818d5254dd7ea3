/*
 * Writes SQL failures to the plug-in's logger at SEVERE level with the exception attached, so its
 * stack trace is kept. One method covers failed statements and the other covers failed connection
 * closes.
 */
package eu.jaltano.common.database;

import eu.jaltano.JaltaNoPlugin;

import java.sql.SQLException;
import java.util.logging.Level;

/**
 * Logs the failures of the repositories' SQL.
 */
public final class Errors {

    private Errors() {
    }

    public static void logSQLException(JaltaNoPlugin plugin, SQLException ex) {
        plugin.getLogger().log(Level.SEVERE, "Failed to execute MySQL statement: ", ex);
    }

    public static void logSQLCloseException(JaltaNoPlugin plugin, SQLException ex) {
        plugin.getLogger().log(Level.SEVERE, "Failed to close MySQL connection: ", ex);
    }
}
