/*
 * Holds the create-table statement of the playersinventories table, which is keyed by player id;
 * the class has only static members and cannot be instantiated.
 */
package eu.jaltano.common.inventory.saving.repository;

/**
 * The playersinventories table: the inventories saved while players edit.
 */
public final class PlayerInventoryRepository {

    private PlayerInventoryRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        // SQLite gets TEXT columns, while the other dialect caps the player id at 36 characters,
        // the length of a UUID in text form.
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS playersinventories (`playeruuid` TEXT NOT NULL PRIMARY KEY, `savedinventory` TEXT NOT NULL)"
                : "CREATE TABLE IF NOT EXISTS playersinventories (`playeruuid` varchar(36) NOT NULL PRIMARY KEY, `savedinventory` text NOT NULL)";
    }
}
