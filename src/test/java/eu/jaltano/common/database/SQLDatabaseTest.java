/*
 * Checks database startup on SQLite and MySQL. It covers creating the schema in an empty database,
 * starting again without migrations, refusing a database that claims a newer schema version, and
 * migrating older tables and columns. The MySQL tests use a local server, drop and recreate a test
 * database, and write its name into the plugin config. Every check opens its own JDBC connection
 * after the TestServer has stopped.
 */
package eu.jaltano.common.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.jaltano.TestServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SQLDatabaseTest {

    private static final String MYSQL_SERVER = "jdbc:mysql://localhost:3306/";
    private static final String MYSQL_DATABASE = "jaltano_test";

    @TempDir
    Path folder;

    @Test
    void sqliteStartsCreateMigrateAndCheckTheSchema() throws Exception {
        // This is the SQLite file the plugin uses under the test folder.
        startTwiceAndRefuseNewerSchema(() -> DriverManager.getConnection(
                "jdbc:sqlite:" + folder.resolve("plugins/JaltaNo/database.sqlite")));
    }

    @Test
    void sqliteKeepsTheInventoriesOfAnOlderDatabase() throws Exception {
        // An older-style inventories table is created before the plugin ever starts.
        Path file = folder.resolve("plugins/JaltaNo/database.sqlite");
        Files.createDirectories(file.getParent());
        try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + file);
             Statement statement = conn.createStatement()) {
            statement.execute("CREATE TABLE playersinventories (playeruuid TEXT NOT NULL, savedinventory TEXT NOT NULL)");
            statement.execute("INSERT INTO playersinventories VALUES ('p', 'inv')");
        }
        // Starting and stopping once makes the plugin create or convert its schema around that
        // table.
        new TestServer(folder).stop();
        try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + file);
             Statement statement = conn.createStatement()) {
            // The saved inventory is still there after the start.
            assertEquals("inv", value(statement, "SELECT savedinventory FROM playersinventories WHERE playeruuid = 'p'"));
        }
    }

    @Test
    void mysqlStartsCreateMigrateAndCheckTheSchema() throws Exception {
        useAnEmptyMysqlDatabase();
        startTwiceAndRefuseNewerSchema(SQLDatabaseTest::openMysqlDatabase);
    }

    @Test
    void mysqlMigratesTextDurationsAndDuplicateInventories() throws Exception {
        useAnEmptyMysqlDatabase();
        // This first start creates the current schema, which is then turned back into the older
        // shape below.
        new TestServer(folder).stop();
        try (Connection conn = openMysqlDatabase();
             Statement statement = conn.createStatement()) {
            // Removing these markers makes the next start run both migrations again.
            statement.executeUpdate("DELETE FROM database_configuration WHERE `key` IN ('migration_8_1_1', 'migration_8_16_0_duration_to_ms')");
            statement.executeUpdate("ALTER TABLE server_global_stats MODIFY total_time_spent TEXT");
            // 'PT1M30S' is an ISO-8601 duration of 90 seconds, which should become 90000 ms.
            statement.executeUpdate("UPDATE server_global_stats SET total_time_spent = 'PT1M30S'");
            statement.executeUpdate("ALTER TABLE area_player_stats MODIFY first_run_won_duration TEXT");
            // This row leaves first_run_won_duration null, and it must stay null after conversion.
            statement.executeUpdate("INSERT INTO area_player_stats (area_id, player_uuid) VALUES (1, 'p')");
            // Converted by an earlier, interrupted run.
            statement.executeUpdate("INSERT INTO player_global_stats (player_uuid, total_time_spent) VALUES ('p', 5000)");
            // Without the primary key, the duplicate rows on the next line can be stored.
            statement.executeUpdate("ALTER TABLE playersinventories DROP PRIMARY KEY, MODIFY playeruuid TEXT NOT NULL,"
                    + " ADD COLUMN isineditionmode TINYINT NOT NULL DEFAULT 0, ADD COLUMN isrotationshortcutbaropened TINYINT NOT NULL DEFAULT 0");
            statement.executeUpdate("INSERT INTO playersinventories (playeruuid, savedinventory) VALUES ('p', 'inv'), ('p', 'inv')");
        }

        new TestServer(folder).stop();
        try (Connection conn = openMysqlDatabase();
             Statement statement = conn.createStatement()) {
            // 90 s gives 90000 ms.
            assertEquals("90000", value(statement, "SELECT total_time_spent FROM server_global_stats"));
            assertNull(value(statement, "SELECT first_run_won_duration FROM area_player_stats"));
            // The value 5000 that was already numeric is kept as it is.
            assertEquals("5000", value(statement, "SELECT total_time_spent FROM player_global_stats"));
            // The two duplicates become one row.
            assertEquals("1", value(statement, "SELECT COUNT(*) FROM playersinventories"));
            // Both migrations record themselves again once they have run.
            assertEquals("2", value(statement, "SELECT COUNT(*) FROM database_configuration WHERE `key` IN ('migration_8_1_1', 'migration_8_16_0_duration_to_ms')"));
        }
    }

    @Test
    void mysqlWritesAfterTheServerClosedAnIdleConnection() throws Exception {
        useAnEmptyMysqlDatabase();
        try (Connection server = DriverManager.getConnection(MYSQL_SERVER, "jaltano", "jaltano");
             Statement statement = server.createStatement()) {
            // This session keeps the timeout it started with; sessions opened afterwards get 1 s.
            statement.execute("SET GLOBAL wait_timeout = 1");
            try {
                // The plugin connects after the timeout change, so MySQL closes its connection
                // once it has been idle for 1 s.
                TestServer idle = new TestServer(folder);
                // 2.5 s is longer than the 1 s timeout.
                Thread.sleep(2500);
                idle.run("op Alice");
                // Creating an area writes to the database over that connection.
                String joined = idle.run("as Alice jaltano area create 0 60 0 10 70 10");
                idle.stop();
                assertFalse(joined.contains("Failed to execute"), joined);
                assertTrue(joined.contains("[Alice] Area created."), joined);
            } finally {
                // The timeout is a setting for the whole MySQL server, so it is restored even if
                // the test fails.
                statement.execute("SET GLOBAL wait_timeout = DEFAULT");
            }
        }
    }

    /**
     * Every MySQL test starts from an empty database and a config that selects the MySQL backend.
     */
    private void useAnEmptyMysqlDatabase() throws Exception {
        try (Connection server = DriverManager.getConnection(MYSQL_SERVER, "jaltano", "jaltano");
             Statement statement = server.createStatement()) {
            statement.execute("DROP DATABASE IF EXISTS " + MYSQL_DATABASE);
            statement.execute("CREATE DATABASE " + MYSQL_DATABASE);
        }
        TestServer.writeConfig(folder, "backend: mysql", "database: " + MYSQL_DATABASE);
    }

    private static Connection openMysqlDatabase() throws SQLException {
        return DriverManager.getConnection(MYSQL_SERVER + MYSQL_DATABASE, "jaltano", "jaltano");
    }

    /**
     * Three starts on the same database. The first creates the schema, the second must keep the
     * data without migrating, and the third meets a higher version and must stay disabled.
     */
    private void startTwiceAndRefuseNewerSchema(Database database) throws Exception {
        TestServer first = new TestServer(folder);
        assertTrue(first.isPluginEnabled());
        assertTrue(first.output().contains("Database empty, initializing..."));
        first.stop();
        try (Connection conn = database.open(); Statement statement = conn.createStatement()) {
            // Version 1 is written, and the component edit-rights migration is marked done.
            assertEquals("1", value(statement, "SELECT `value` FROM database_configuration WHERE `key` = 'database_schema_version'"));
            assertEquals("done", value(statement, "SELECT `value` FROM database_configuration WHERE `key` = 'migration_9_0_0_component_edit_rights'"));
            // Counting rows only works if race_result exists.
            assertEquals("0", value(statement, "SELECT COUNT(*) FROM race_result"));
            // The second start must keep this row.
            statement.executeUpdate("INSERT INTO area (world, minX, minY, minZ, maxX, maxY, maxZ) VALUES ('w', 0, 0, 0, 5, 5, 5)");
        }

        TestServer second = new TestServer(folder);
        assertTrue(second.isPluginEnabled());
        // With every migration already marked, the second start logs none.
        assertFalse(second.output().contains("Migration"), second.output());
        second.stop();
        try (Connection conn = database.open(); Statement statement = conn.createStatement()) {
            assertEquals("1", value(statement, "SELECT COUNT(*) FROM area"));
            // Raising the stored version above the plugin's makes the next start fail.
            statement.executeUpdate("UPDATE database_configuration SET `value` = '2' WHERE `key` = 'database_schema_version'");
        }

        TestServer newer = new TestServer(folder);
        assertFalse(newer.isPluginEnabled());
        // The third start fails with a schema version mismatch and leaves the plugin disabled.
        assertTrue(newer.output().contains("DatabaseSchemaVersionMismatchException"));
        newer.stop();
    }

    /**
     * Returns the first column of the first row, and fails the test when the query gives no row.
     */
    private static String value(Statement statement, String query) throws SQLException {
        try (ResultSet rs = statement.executeQuery(query)) {
            assertTrue(rs.next(), query);
            return rs.getString(1);
        }
    }

    /**
     * Lets the shared helper open a connection to either backend, through a lambda for SQLite or a
     * method reference for MySQL.
     */
    private interface Database {
        Connection open() throws SQLException;
    }
}
