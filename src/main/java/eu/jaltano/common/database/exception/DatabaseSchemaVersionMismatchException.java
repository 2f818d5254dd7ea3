package eu.jaltano.common.database.exception;

/**
 * The database was written by a newer version of the plug-in than this one.
 */
public class DatabaseSchemaVersionMismatchException extends RuntimeException {

    /**
     * remoteVersion is the version stored in the database, and version is the one this code knows.
     * The exception is unchecked, so callers need not declare it.
     */
    public DatabaseSchemaVersionMismatchException(int remoteVersion, int version) {
        super("The database schema version is " + remoteVersion + ", this plug-in knows version "
                + version + " at most.");
    }
}
