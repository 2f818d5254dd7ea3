/*
 * Gives the DDL of the temporary_block table for SQLite or MySQL. For SQLite, the chunk index
 * needs its own statement, run after the table is created.
 */
package eu.jaltano.common.temporaryblock.repository;

/**
 * The temporary_block table: the blocks to put back after a temporary change.
 */
public final class TemporaryBlockRepository {

    private TemporaryBlockRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        // In SQLite an INTEGER PRIMARY KEY is the rowid, so ids are assigned without
        // AUTO_INCREMENT. MySQL declares the (world, chunk_x, chunk_z) index inline.
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS temporary_block (`_id` INTEGER PRIMARY KEY, `world` TEXT NOT NULL, `x` INTEGER NOT NULL, `y` INTEGER NOT NULL, `z` INTEGER NOT NULL, `chunk_x` INTEGER NOT NULL, `chunk_z` INTEGER NOT NULL, `block_data` TEXT NOT NULL)"
                : "CREATE TABLE IF NOT EXISTS temporary_block (`_id` int(11) NOT NULL AUTO_INCREMENT PRIMARY KEY, `world` varchar(36) NOT NULL, `x` int(11) NOT NULL, `y` int(11) NOT NULL, `z` int(11) NOT NULL, `chunk_x` int(11) NOT NULL, `chunk_z` int(11) NOT NULL, `block_data` text NOT NULL, KEY `temporary_block_chunk` (`world`, `chunk_x`, `chunk_z`))";
    }

    /**
     * SQLite only: MySQL gets the index in its create statement.
     */
    public static String getCreateChunkIndexStatement() {
        // IF NOT EXISTS lets this run on every start without failing once the index exists.
        return "CREATE INDEX IF NOT EXISTS temporary_block_chunk ON temporary_block (`world`, `chunk_x`, `chunk_z`)";
    }
}
