/*
 * Stores key-value settings in database_configuration through Queries. findByKey returns null both
 * when the key is absent and when the read fails, so exists also reports false after a failure.
 * upsert writes a key whether it is already present or not.
 */
package eu.jaltano.common.database.configuration.repository;

import eu.jaltano.common.database.Queries;
import eu.jaltano.common.database.configuration.entity.DatabaseConfigurationEntity;

/**
 * The database_configuration table: the schema version and the migrations done, by key.
 */
public final class DatabaseConfigurationRepository {

    private DatabaseConfigurationRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS database_configuration (`key` TEXT NOT NULL PRIMARY KEY, `value` TEXT)"
                : "CREATE TABLE IF NOT EXISTS database_configuration (`key` varchar(191) NOT NULL PRIMARY KEY, `value` text)";
    }

    /**
     * Null when the key is absent.
     */
    public static DatabaseConfigurationEntity findByKey(String key) {
        return Queries.first("SELECT `key`, `value` FROM database_configuration WHERE `key` = ?", rs -> {
            DatabaseConfigurationEntity entity = new DatabaseConfigurationEntity();
            // Columns are read by position, in the order of the SELECT: key first, then value.
            entity.setKey(rs.getString(1));
            entity.setValue(rs.getString(2));
            return entity;
        }, key).orElse(null);
    }

    public static boolean exists(String key) {
        return findByKey(key) != null;
    }

    public static void upsert(DatabaseConfigurationEntity entity, boolean isSqlLite) {
        // SQLite's INSERT OR REPLACE deletes the old row and inserts a new one, while ON DUPLICATE
        // KEY UPDATE only changes value. With just these two columns, both leave the same key and
        // value.
        String query = isSqlLite
                ? "INSERT OR REPLACE INTO database_configuration (`key`, `value`) VALUES (?, ?)"
                : "INSERT INTO database_configuration (`key`, `value`) VALUES (?, ?) ON DUPLICATE KEY UPDATE `value` = VALUES(`value`)";
        Queries.update(query, entity.getKey(), entity.getValue());
    }
}
