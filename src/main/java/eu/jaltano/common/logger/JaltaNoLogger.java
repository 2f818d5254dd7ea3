/*
 * Wraps a java.util.logging Logger so that messages carry {0}-style parameters. Each level
 * shortcut forwards its arguments as an array to the varargs log method, which builds the
 * LogRecord itself.
 */
package eu.jaltano.common.logger;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * The plug-in's logger: messages take {0}-style placeholders filled from the arguments.
 */
public final class JaltaNoLogger {

    private final Logger logger;

    public JaltaNoLogger(Logger logger) {
        this.logger = logger;
    }

    public void finest(String message, Object... params) {
        log(Level.FINEST, message, params);
    }

    public void fine(String message, Object... params) {
        log(Level.FINE, message, params);
    }

    public void info(String message, Object... params) {
        log(Level.INFO, message, params);
    }

    public void warning(String message, Object... params) {
        log(Level.WARNING, message, params);
    }

    public void severe(String message, Object... params) {
        log(Level.SEVERE, message, params);
    }

    public void log(Level level, String message, Throwable thrown) {
        logger.log(level, message, thrown);
    }

    /**
     * A Throwable given as the last argument is logged as the record's cause.
     */
    public void log(Level level, String message, Object... params) {
        // Returns before allocating a record when the level is filtered out.
        if (!logger.isLoggable(level)) {
            return;
        }
        // The parameters are filled in later by the handler's formatter, not here.
        LogRecord record = new LogRecord(level, message);
        record.setLoggerName(logger.getName());
        record.setParameters(params);
        // The Throwable also stays in the parameters. For example, warning("Failed {0}", id, e)
        // fills {0} with id and attaches e as the cause.
        if (params != null && params.length > 0 && params[params.length - 1] instanceof Throwable thrown) {
            record.setThrown(thrown);
        }
        logger.log(record);
    }
}
