package eu.jaltano.common.database;

import eu.jaltano.JaltaNoPlugin;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;

/**
 * The plug-in's database: one shared connection, the schema and its migrations.
 */
public abstract class Database {

    protected final JaltaNoPlugin plugin;
    protected Connection connection;

    protected Database(JaltaNoPlugin instance) {
        this.plugin = instance;
    }

    /**
     * Decides the SQL dialect of every statement in the repositories.
     */
    public abstract boolean isSqlLite();

    public abstract Connection getSQLConnection();

    public abstract Connection createNewConnection();

    public abstract void load();

    /**
     * Closes the shared connection, when the plug-in stops.
     */
    public void close() {
        try {
            // Nothing is done when the connection was never opened or is already closed, so close
            // may run more than once.
            if (connection != null && !connection.isClosed()) {
                connection.close();
            }
        } catch (SQLException ex) {
            // The failure is logged, not thrown, so shutdown goes on.
            plugin.getLogger().log(Level.SEVERE, "Failed to close the database connection", ex);
        }
    }
}
