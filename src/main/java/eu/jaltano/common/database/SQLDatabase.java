/*
 * Opens and keeps one JDBC connection to either SQLite or MySQL, chosen by the plugin config, and
 * brings the schema up to date at startup. load() first makes sure a connection exists and turns
 * on WAL for SQLite. It then runs the CREATE statements supplied by the repository classes,
 * applies the ordered migrations in update(), and finally refuses to start if the stored schema
 * version is newer than this code's. Each migration decides whether it is needed by probing
 * columns and tables, or by a key in the database configuration table that markMigrationDone
 * writes and isMigrationDone reads. Other code reaches the shared connection through
 * getSQLConnection, wrapped so that close() does nothing, or opens its own connection through
 * createNewConnection.
 */
package eu.jaltano.common.database;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.repository.AreaRepository;
import eu.jaltano.area.repository.VictoryAreaRepository;
import eu.jaltano.area.reset.repository.PlayerResetStateRepository;
import eu.jaltano.area.stats.repository.AreaGlobalStatsRepository;
import eu.jaltano.area.stats.repository.AreaPlayerStatsRepository;
import eu.jaltano.area.stats.repository.PlayerGlobalStatsRepository;
import eu.jaltano.area.stats.repository.ServerGlobalStatsPuzzleRepository;
import eu.jaltano.area.stats.repository.ServerGlobalStatsRepository;
import eu.jaltano.area.stats.service.GlobalStatsUpdateService;
import eu.jaltano.common.database.configuration.DatabaseConfiguration;
import eu.jaltano.common.database.configuration.entity.DatabaseConfigurationEntity;
import eu.jaltano.common.database.configuration.mapper.DatabaseConfigurationMapper;
import eu.jaltano.common.database.configuration.repository.DatabaseConfigurationRepository;
import eu.jaltano.common.database.exception.DatabaseSchemaVersionMismatchException;
import eu.jaltano.common.inventory.saving.repository.PlayerInventoryRepository;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.common.temporaryblock.repository.TemporaryBlockRepository;
import eu.jaltano.component.DetectionMode;
import eu.jaltano.component.bonus.repository.BonusObtainedRepository;
import eu.jaltano.component.lockkeychest.playerskeys.repository.PlayersKeysRepository;
import eu.jaltano.component.repository.ComponentRepository;
import eu.jaltano.component.rights.EditRight;
import eu.jaltano.component.scheduledactions.repository.ScheduledActionRepository;
import eu.jaltano.component.sync.repository.ComponentSyncRepository;
import eu.jaltano.multilevelrace.repository.RaceBuildExitTeleporterRepository;
import eu.jaltano.multilevelrace.repository.RaceBuildLevelRepository;
import eu.jaltano.multilevelrace.repository.RaceBuildPlacementRepository;
import eu.jaltano.multilevelrace.repository.RaceBuildRepository;
import eu.jaltano.multilevelrace.repository.RaceResultRepository;
import eu.jaltano.multilevelrace.repository.RaceRunGroupMemberRepository;
import eu.jaltano.multilevelrace.repository.RaceRunGroupRepository;
import eu.jaltano.multilevelrace.repository.RaceRunRepository;
import eu.jaltano.player.checkpoint.repository.PlayerCheckpointIndexRepository;
import eu.jaltano.player.checkpoint.repository.PlayerCheckpointRepository;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Objects;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;

public class SQLDatabase extends Database {

    /**
     * Config key naming the backend. Only the exact value "sqlite" selects SQLite; any other
     * value, including a missing key, takes the MySQL branch of every switch in this class.
     */
    public static final String BACKEND_CONFIG_PATH = "backend";
    /**
     * Prefix with a trailing dot. Paths are built as "backends.<backend>.<key>", so a backend
     * named sqlite reads its file name from "backends.sqlite.file".
     */
    private static final String BACKENDS_CONFIG_PATH = "backends.";
    private static final String FILE_CONFIG_PATH = "file";
    private static final String HOST_CONFIG_PATH = "host";
    private static final String DATABASE_CONFIG_PATH = "database";
    private static final String USER_CONFIG_PATH = "user";
    private static final String PASSWORD_CONFIG_PATH = "password";

    /**
     * Key of the stored schema version in the database configuration table. Its presence also
     * tells update_6_23_15_to_6_23_16 that its one-time step has already run.
     */
    private static final String CONFIGURATION_KEY_SCHEMA_VERSION = "database_schema_version";

    /**
     * Schema version this code expects. update_6_23_15_to_6_23_16 writes it, and
     * checkDatabaseSchemaVersion compares it with the stored value after parsing both as ints.
     */
    private static final DatabaseConfiguration databaseSchemaVersion = new DatabaseConfiguration(CONFIGURATION_KEY_SCHEMA_VERSION, "1");

    /**
     * Evaluated once, when the instance is built. openConnection and several migrations read the
     * backend key again on their own, so this flag only matches them while the config is
     * unchanged. A null config value makes the flag false.
     */
    public final boolean isSqlLite = Objects.equals(JaltaNoPlugin.getInstance().getConfig().getString(BACKEND_CONFIG_PATH), "sqlite");
    /**
     * Mode text that mirror supports carried before edit rights existed. update_8_31_0_to_9_0_0
     * matches it to turn those supports into explicit denials.
     */
    private static final String LEGACY_BLOCKED_MODE = "BLOCKED";
    /**
     * Set by createTables to whether the database had no tables before creation. It stays false if
     * load() never ran, or if the emptiness check failed and reported non-empty.
     */
    private boolean wasFreshOnInit;
    /**
     * Created once and reused. The proxy reads the connection field on every call, so it keeps
     * working after ensureConnectionOpen replaces a dead connection with a new one.
     */
    private Connection sharedConnectionView;

    public SQLDatabase(JaltaNoPlugin instance) {
        super(instance);
    }

    @Override
    public boolean isSqlLite() {
        return isSqlLite;
    }

    public boolean wasFreshOnInit() {
        return wasFreshOnInit;
    }

    @Override
    public Connection getSQLConnection() {
        ensureConnectionOpen();
        if (connection == null) {
            return null;
        }
        if (sharedConnectionView == null) {
            sharedConnectionView = createSharedConnectionView();
        }
        return sharedConnectionView;
    }

    /**
     * Opens a connection only when none exists or the current one is no longer valid, e.g. closed
     * by the MySQL server after its wait_timeout. Driver and SQL failures are logged, not thrown.
     * After a failure the field keeps its old value, which may be null or a closed connection.
     */
    private void ensureConnectionOpen() {
        try {
            // isValid(2) waits at most two seconds for the driver's check. A null connection or a
            // failed check both lead to a brand-new connection through openConnection.
            if (connection == null || !connection.isValid(2)) {
                connection = openConnection();
            }
        } catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE, "Database exception on initialize", ex);
        } catch (ClassNotFoundException ex) {
            plugin.getLogger().log(Level.SEVERE, "JDBC Driver not found");
        }
    }

    /**
     * Returns a proxy connection whose close() is a no-op, so callers using
     * try-with-resources do not close the shared underlying connection.
     */
    private Connection createSharedConnectionView() {
        return (Connection) Proxy.newProxyInstance(
                Connection.class.getClassLoader(),
                new Class<?>[]{Connection.class},
                (proxy, method, args) -> {
                    // The match uses both the name and a zero parameter count, so only
                    // Connection.close() is swallowed. Every other method, isClosed() included, is
                    // forwarded.
                    if ("close".equals(method.getName()) && method.getParameterCount() == 0) {
                        return null; // no-op: shared connection must survive close()
                    }
                    try {
                        // The call goes to the connection field as it is at that moment, not to an
                        // object captured when the proxy was made. This is why one proxy survives
                        // reconnects.
                        return method.invoke(connection, args);
                    } catch (InvocationTargetException ex) {
                        // Throws the real cause, such as an SQLException, instead of the
                        // reflection wrapper. A checked InvocationTargetException escaping a proxy
                        // handler would otherwise reach the caller wrapped in an
                        // UndeclaredThrowableException.
                        throw ex.getCause();
                    }
                }
        );
    }

    @Override
    public Connection createNewConnection() {
        try {
            return openConnection();
        } catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE, "Failed to create new database connection", ex);
        } catch (ClassNotFoundException ex) {
            plugin.getLogger().log(Level.SEVERE, "JDBC Driver not found");
        }
        return null;
    }

    private Connection openConnection() throws SQLException, ClassNotFoundException {
        // Reads the config on every call, so a reconnect picks up whatever is in the plugin config
        // at that moment.
        FileConfiguration config = JaltaNoPlugin.getInstance().getConfig();
        String backend = config.getString(BACKEND_CONFIG_PATH);
        switch (backend) {
            case "sqlite":
                String databaseFileNamePath = BACKENDS_CONFIG_PATH
                        + backend
                        + "."
                        + FILE_CONFIG_PATH;
                // The file is resolved inside the plugin data folder. If the key is absent, the
                // name "database.sqlite" is used.
                String databaseFileName = config.getString(databaseFileNamePath, "database.sqlite");
                File databaseFile = new File(plugin.getDataFolder(), databaseFileName);
                // The file is created ahead of connecting. If that fails, the error is only logged
                // and the driver is still asked to connect.
                if (!databaseFile.exists()) {
                    try {
                        databaseFile.createNewFile();
                    } catch (IOException e) {
                        plugin.getLogger().log(Level.SEVERE, "File write error: {0}", databaseFileName);
                    }
                }
                // Loads the driver class. If it is absent this throws ClassNotFoundException,
                // which ensureConnectionOpen and createNewConnection log.
                Class.forName("org.sqlite.JDBC");
                Connection sqliteConn = DriverManager.getConnection(
                        "jdbc:sqlite:" + databaseFile);
                try (Statement pragma = sqliteConn.createStatement()) {
                    // busy_timeout is a per-connection SQLite setting. It makes a statement that
                    // finds the database locked wait and retry for up to 30000 ms before failing,
                    // so every connection opened here gets it.
                    pragma.execute("PRAGMA busy_timeout = 30000");
                }
                return sqliteConn;
            default:
                String baseConfigPath = BACKENDS_CONFIG_PATH
                        + backend + ".";
                String uri = "jdbc:mysql://"
                        + config.getString(baseConfigPath + HOST_CONFIG_PATH) + "/"
                        + config.getString(baseConfigPath + DATABASE_CONFIG_PATH);
                String user = config.getString(baseConfigPath + USER_CONFIG_PATH);
                String password = config.getString(baseConfigPath + PASSWORD_CONFIG_PATH);
                Class.forName("com.mysql.jdbc.Driver");
                // User and password come from the same "backends.<backend>." prefix as the host.
                return DriverManager.getConnection(uri, user, password);
        }
    }

    @Override
    public void load() {
        // The order matters. createTables must come before update(), because isMigrationDone reads
        // the configuration table that createTables makes. update() must come before the version
        // check, because update_6_23_15_to_6_23_16 is where the version key first gets written.
        ensureConnectionOpen();
        if (isSqlLite) {
            // WAL lets readers continue while one writer commits. SQLite records this journal mode
            // in the database file itself, so it is set once here rather than on every connection.
            enableWalMode();
        }
        createTables();
        update();
        checkDatabaseSchemaVersion();
    }

    private void enableWalMode() {
        // Uses the raw connection field that ensureConnectionOpen has just set. A failure is
        // logged as a warning and the load goes on in the default journal mode.
        try (Statement stmt = connection.createStatement()) {
            stmt.execute("PRAGMA journal_mode=WAL");
        } catch (SQLException ex) {
            plugin.getLogger().log(Level.WARNING, "Failed to enable WAL mode for SQLite", ex);
        }
    }

    /**
     * Create tables in the database if they don't exist
     */
    private void createTables() {
        // All CREATE statements go into one batch on one Statement and are run together. Any
        // SQLException is logged, and load() then continues with the migrations.
        try (Statement statement = connection.createStatement()) {

            // The check must run before executeBatch. Afterwards the new tables exist, and a fresh
            // database would look non-empty, so none of the migrations below would be pre-marked.
            boolean isDatabaseEmpty = isDatabaseEmpty();
            wasFreshOnInit = isDatabaseEmpty;
            if (isDatabaseEmpty) {
                JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO, "Database empty, initializing...");
            }

            // The configuration table is added first. markMigrationDone below, and every
            // isMigrationDone later, read or write it.
            statement.addBatch(DatabaseConfigurationRepository.getCreateTableStatement(isSqlLite));

            statement.addBatch(AreaRepository.getCreateTableStatement(isSqlLite));
            statement.addBatch(VictoryAreaRepository.getCreateTableStatement(isSqlLite));
            statement.addBatch(ComponentRepository.getCreateTableStatement(isSqlLite));
            statement.addBatch(AreaPlayerStatsRepository.getCreateTableStatement(isSqlLite));
            statement.addBatch(AreaGlobalStatsRepository.getCreateTableStatement(isSqlLite));
            statement.addBatch(PlayerGlobalStatsRepository.getCreateTableStatement(isSqlLite));
            statement.addBatch(ServerGlobalStatsRepository.getCreateTableStatement(isSqlLite));
            statement.addBatch(ServerGlobalStatsPuzzleRepository.getCreateTableStatement(isSqlLite));
            statement.addBatch(BonusObtainedRepository.getCreateTableStatement(isSqlLite));
            statement.addBatch(PlayerInventoryRepository.getCreateTableStatement(isSqlLite));
            statement.addBatch(PlayersKeysRepository.getCreateTableStatement(isSqlLite));
            statement.addBatch(PlayerCheckpointRepository.getCreateTableStatement(isSqlLite));
            statement.addBatch(PlayerCheckpointIndexRepository.getCreateTableStatement(isSqlLite));
            statement.addBatch(PlayerResetStateRepository.getCreateTableStatement(isSqlLite));
            statement.addBatch(ScheduledActionRepository.getCreateTableStatement(isSqlLite));
            statement.addBatch(TemporaryBlockRepository.getCreateTableStatement(isSqlLite));
            statement.addBatch(ComponentSyncRepository.getCreateTableStatement(isSqlLite));
            statement.addBatch(RaceBuildRepository.getCreateTableStatement(isSqlLite));
            statement.addBatch(RaceBuildLevelRepository.getCreateTableStatement(isSqlLite));
            statement.addBatch(RaceBuildPlacementRepository.getCreateTableStatement(isSqlLite));
            statement.addBatch(RaceBuildExitTeleporterRepository.getCreateTableStatement(isSqlLite));
            statement.addBatch(RaceRunRepository.getCreateTableStatement(isSqlLite));
            statement.addBatch(RaceRunGroupRepository.getCreateTableStatement(isSqlLite));
            statement.addBatch(RaceRunGroupMemberRepository.getCreateTableStatement(isSqlLite));
            statement.addBatch(RaceResultRepository.getCreateTableStatement(isSqlLite));

            // Extra index statements are added only for SQLite. The MySQL path adds no separate
            // index statements here.
            if (isSqlLite) {
                statement.addBatch(TemporaryBlockRepository.getCreateChunkIndexStatement());
                for (String stmt : RaceBuildRepository.getCreateIndexStatementsForSqlLite()) {
                    statement.addBatch(stmt);
                }
                for (String stmt : RaceBuildLevelRepository.getCreateIndexStatementsForSqlLite()) {
                    statement.addBatch(stmt);
                }
                for (String stmt : RaceBuildPlacementRepository.getCreateIndexStatementsForSqlLite()) {
                    statement.addBatch(stmt);
                }
                for (String stmt : RaceBuildExitTeleporterRepository.getCreateIndexStatementsForSqlLite()) {
                    statement.addBatch(stmt);
                }
                for (String stmt : RaceRunRepository.getCreateIndexStatementsForSqlLite()) {
                    statement.addBatch(stmt);
                }
                for (String stmt : RaceRunGroupRepository.getCreateIndexStatementsForSqlLite()) {
                    statement.addBatch(stmt);
                }
                for (String stmt : RaceRunGroupMemberRepository.getCreateIndexStatementsForSqlLite()) {
                    statement.addBatch(stmt);
                }
                for (String stmt : RaceResultRepository.getCreateIndexStatementsForSqlLite()) {
                    statement.addBatch(stmt);
                }
            }

            // Statements run in the order they were added. If one fails, the resulting
            // BatchUpdateException, an SQLException, is caught below, and the fresh-database
            // migration keys are not written.
            statement.executeBatch();

            if (isDatabaseEmpty) {
                // A fresh database is created with the current schema, so these migrations
                // are marked as done right away.
                markMigrationDone("migration_5_1_1");
                // Only these keys are pre-marked. Migrations gated by other keys, or by column
                // probes alone, still run on a fresh database and find nothing to change, because
                // their columns already exist.
                markMigrationDone("migration_8_0_0");
                markMigrationDone("migration_8_1_1");
                markMigrationDone("migration_8_10_0_sync");
                markMigrationDone("migration_8_12_7");
                markMigrationDone("migration_8_16_0_duration_to_ms");
                markMigrationDone("migration_8_25_0_component_activable_by_players");
                markMigrationDone("migration_10_0_0_component_plate_activators");
            }

        } catch (SQLException e) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.SEVERE, "Loading error", e);
        }
    }

    /**
     * Asks JDBC metadata for objects of type TABLE under any catalog, schema and name ("%"). If
     * the first next() gives no row, the database counts as empty.
     */
    private boolean isDatabaseEmpty() {
        try {
            DatabaseMetaData metaData = connection.getMetaData();
            try (ResultSet tables = metaData.getTables(null, null, "%", new String[]{"TABLE"})) {
                return !tables.next();
            }
        } catch (SQLException e) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING, "Failed to check if database is empty", e);
            // An error counts as non-empty. No migration is then pre-marked, and every migration
            // decides for itself by probing.
            return false;
        }
    }

    /**
     * Equal configurations end here. Otherwise both values are parsed, and only a newer stored
     * version stops the load. For example, stored "2" against expected "1" throws with (2, 1),
     * while stored "0" passes silently.
     */
    private void checkDatabaseSchemaVersion() {
        // The stored value is looked up by key and mapped back to a configuration object to
        // compare with databaseSchemaVersion.
        DatabaseConfiguration remoteDatabaseSchemaVersion = DatabaseConfigurationMapper.fromEntity(DatabaseConfigurationRepository.findByKey(CONFIGURATION_KEY_SCHEMA_VERSION));
        if (databaseSchemaVersion.equals(remoteDatabaseSchemaVersion)) {
            // do nothing
        } else {
            // A non-numeric value in either configuration makes parseInt throw
            // NumberFormatException here.
            int version = Integer.parseInt(databaseSchemaVersion.getValue());
            int remoteVersion = Integer.parseInt(remoteDatabaseSchemaVersion.getValue());
            if (remoteVersion > version) {
                // The exception is unchecked, since this method declares nothing. It travels out
                // of load() to whoever called it.
                throw new DatabaseSchemaVersionMismatchException(remoteVersion, version);
            }
        }
    }

    /**
     * Migrations run in version order, and later ones assume the columns earlier ones add. A
     * migration that throws SQLException skips all later migrations and the stats setup below. The
     * error is logged, and load() still goes on to the version check.
     */
    private void update() {
        try {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO, "Starting migrations if needed...");
            // Some early migrations catch and log their own SQL errors, so the sequence goes on
            // past them.
            update_5_0_7_to_5_1_0();
            update_5_1_0_to_5_1_1();
            update_5_1_1_to_5_2_0();
            update_5_2_0_to_6_4_0();
            update_6_7_2_to_6_8_0();
            update_6_21_10_to_6_22_0();
            update_6_22_1_to_6_23_0();
            update_6_23_15_to_6_23_16();
            update_7_1_0_to_8_0_0();
            update_8_1_0_to_8_1_1();
            update_8_5_0_to_8_6_0();
            update_8_8_0_to_8_9_0();
            update_8_10_0_to_8_11_0();
            update_8_12_6_to_8_12_7();
            update_8_15_0_to_8_16_0();
            update_8_16_0_to_8_17_0();
            update_8_17_0_to_8_18_0();
            update_8_21_0_to_8_22_0();
            update_8_22_0_to_8_24_0();
            update_8_24_0_to_8_25_0();
            update_8_25_1_to_8_26_0();
            update_8_26_0_to_8_26_1();
            update_8_26_1_to_8_31_0();
            update_8_31_0_to_9_0_0();
            update_9_0_0_area_handle_mirror();
            update_9_0_0_clear_mirror_support_mode();
            update_9_0_0_to_10_0_0();

            // Runs after the migrations, so the stats tables already have their current columns
            // when the single server-wide rows are inserted.
            ServerGlobalStatsRepository.initIfAbsent();
            ServerGlobalStatsPuzzleRepository.initIfAbsent();

            // Recalculate the puzzle stats when they are still empty
            ServerGlobalStatsPuzzleRepository.find().ifPresent(puzzle -> {
                if (puzzle.getNbAreas() == 0 && puzzle.getNbComponentsTotal() == 0) {
                    GlobalStatsUpdateService.getInstance().recalculatePuzzleStats();
                    JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                            "server_global_stats_puzzle recalculated from existing data.");
                }
            });

        } catch (SQLException e) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.SEVERE, "Error during migrations", e);
        }
    }

    /*
    5.0.7 related updates
     */
    private void update_5_0_7_to_5_1_0() throws SQLException {
        // Has no migration key. It checks the area table on every start and does nothing once
        // checkpointX exists.
        ensureConnectionOpen();
        PreparedStatement alterStatement = null;
        // A missing area.checkpointX marks a 5.0.7 schema. In that case both the area and the
        // component tables get their new columns.
        boolean updateFrom5_0to5_1 = !isColumnInTable("checkpointX", "area");
        try {
            FileConfiguration config = JaltaNoPlugin.getInstance().getConfig();
            String backend = config.getString(BACKEND_CONFIG_PATH);
            if (updateFrom5_0to5_1) {
                JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING, "Updating database schema from 5.0.7 to 5.1.0 version.");
                ArrayList<String> alterTables = new ArrayList<>();
                switch (backend) {
                    case "sqlite":
                        // SQLite columns get DEFAULT 0 so existing area rows receive a value.
                        alterTables.add("`checkpointX` REAL DEFAULT 0");
                        alterTables.add("`checkpointY` REAL DEFAULT 0");
                        alterTables.add("`checkpointZ` REAL DEFAULT 0");
                        alterTables.add("`checkpointPitch` FLOAT DEFAULT 0");
                        alterTables.add("`checkpointYaw` FLOAT DEFAULT 0");
                        break;
                    default:
                        alterTables.add("`checkpointX` double NOT NULL");
                        alterTables.add("`checkpointY` double NOT NULL");
                        alterTables.add("`checkpointZ` double NOT NULL");
                        alterTables.add("`checkpointPitch` float NOT NULL");
                        alterTables.add("`checkpointYaw` float NOT NULL");
                        break;
                }
                for (String sqlStrColumnInformation : alterTables) {
                    // One ALTER per column, because SQLite's ALTER TABLE ADD accepts a single
                    // column per statement. The same loop shape serves MySQL.
                    alterStatement = connection.prepareStatement("ALTER TABLE area ADD "
                            + sqlStrColumnInformation + ";");
                    alterStatement.executeUpdate();
                    alterStatement.close();
                }

                alterTables.clear();
                switch (backend) {
                    case "sqlite":
                        alterTables.add("`corresponding_lock_area_id` INTEGER");
                        alterTables.add("`corresponding_lock_component_id` INTEGER");
                        break;
                    default:
                        alterTables.add("`corresponding_lock_area_id` int(11)");
                        alterTables.add("`corresponding_lock_component_id` int(11)");
                        break;
                }
                for (String sqlStrColumnInformation : alterTables) {
                    alterStatement = connection.prepareStatement("ALTER TABLE component ADD "
                            + sqlStrColumnInformation + ";");
                    alterStatement.executeUpdate();
                    alterStatement.close();
                }

                JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING, "database schema update successfully completed.");
            }
        } catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE, "SQLite exception during update", ex);
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.SEVERE, "error during database schema update, please contact the plugin developer.");
        } finally {
            if (alterStatement != null) {
                // Closing the last statement again is harmless, since JDBC defines close() on an
                // already closed Statement as having no effect.
                alterStatement.close();
            }
        }
    }

    /*
    5.1.0 related updates
     */
    private void update_5_1_0_to_5_1_1() throws SQLException {
        // Needs both the key to be absent and the flag column to be missing. A fresh database is
        // pre-marked and returns here.
        if (isMigrationDone("migration_5_1_1")) {
            return;
        }
        ensureConnectionOpen();
        PreparedStatement alterStatement = null;
        // Probes playersinventories.isineditionmode. Later, update_8_1_0_to_8_1_1 drops this same
        // column again.
        boolean updateFrom5_1_0to5_1_1 = !isColumnInTable("isineditionmode", "playersinventories");
        if (updateFrom5_1_0to5_1_1) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING, "Updating database schema from 5.1.0 to 5.1.1 version.");
            try {
                FileConfiguration config = JaltaNoPlugin.getInstance().getConfig();
                String backend = config.getString(BACKEND_CONFIG_PATH);
                // SQLite adds a NOT NULL column only with a default; the saved inventories stay.
                String columnType = backend.equals("sqlite") ? "INTEGER NOT NULL DEFAULT 0" : "int(1) NOT NULL";
                ArrayList<String> alterTables = new ArrayList<>();
                alterTables.add("`isineditionmode` " + columnType);
                alterTables.add("`isrotationshortcutbaropened` " + columnType);
                for (String sqlStrColumnInformation : alterTables) {
                    alterStatement = connection.prepareStatement("ALTER TABLE playersinventories ADD "
                            + sqlStrColumnInformation + ";");
                    alterStatement.executeUpdate();
                    alterStatement.close();
                }

                JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING, "database schema update successfully completed.");
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, "SQLite exception during update", ex);
                JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.SEVERE, "error during database schema update, please contact the plugin developer.");
            } finally {
                if (alterStatement != null) {
                    alterStatement.close();
                }
            }
        }
        // The key is written whenever the method returns normally, including when the columns were
        // already there.
        markMigrationDone("migration_5_1_1");
    }

    /*
    5.1.1 related updates
     */
    private void update_5_1_1_to_5_2_0() throws SQLException {
        // Has no key. The probe on component.locations alone decides, on every start.
        ensureConnectionOpen();
        PreparedStatement alterStatement = null;
        boolean updateFrom5_1_1to5_2_0 = !isColumnInTable("locations", "component");
        if (updateFrom5_1_1to5_2_0) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING, "Updating database schema from 5.1.1 to 5.2.0 version.");
            try {
                ArrayList<String> alterTables = new ArrayList<>();
                if (isSqlLite) {
                    // Both backends get the same four nullable columns; only the type names
                    // differ.
                    alterTables.add("`locations` TEXT");
                    alterTables.add("`vectorX` REAL");
                    alterTables.add("`vectorY` REAL");
                    alterTables.add("`vectorZ` REAL");
                } else {
                    alterTables.add("`locations` text COLLATE utf8_bin");
                    alterTables.add("`vectorX` double");
                    alterTables.add("`vectorY` double");
                    alterTables.add("`vectorZ` double");
                }
                for (String sqlStrColumnInformation : alterTables) {
                    alterStatement = connection.prepareStatement("ALTER TABLE component ADD "
                            + sqlStrColumnInformation + ";");
                    alterStatement.executeUpdate();
                    alterStatement.close();
                }

                JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING, "database schema update successfully completed.");
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, "SQLite exception during update", ex);
                JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.SEVERE, "error during database schema update, please contact the plugin developer.");
            } finally {
                if (alterStatement != null) {
                    alterStatement.close();
                }
            }
        }
    }

    /*
    5.2.0 related updates
     */
    private void update_5_2_0_to_6_4_0() throws SQLException {
        // Has no key. A missing area.mode means the detection columns have to be added and filled.
        ensureConnectionOpen();
        PreparedStatement alterStatement = null;
        PreparedStatement updateStatement = null;
        boolean updateFrom5_2_0to6_4_0 = !isColumnInTable("mode", "area");
        if (updateFrom5_2_0to6_4_0) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING, "Updating database schema from 5.2.0 to 6.4.0 version.");
            try {

                FileConfiguration config = JaltaNoPlugin.getInstance().getConfig();
                String backend = config.getString(BACKEND_CONFIG_PATH);
                ArrayList<String> alterTables = new ArrayList<>();
                switch (backend) {
                    case "sqlite":
                        alterTables.add("`mode` TEXT");
                        alterTables.add("`minRange` INTEGER");
                        alterTables.add("`maxRange` INTEGER");
                        break;
                    default:
                        alterTables.add("`mode` text COLLATE utf8_bin");
                        alterTables.add("`minRange` int(11) DEFAULT NULL");
                        alterTables.add("`maxRange` int(11) DEFAULT NULL");
                        break;
                }

                for (String sqlStrColumnInformation : alterTables) {
                    alterStatement = connection.prepareStatement("ALTER TABLE area ADD "
                            + sqlStrColumnInformation + ";");
                    alterStatement.executeUpdate();
                    alterStatement.close();
                }

                // The UPDATE has no WHERE clause, so every existing area gets the same defaults.
                // This suits the case, since all rows predate the columns.
                updateStatement
                        = connection.prepareStatement(
                                "UPDATE area SET mode = ?, minRange = ?, maxRange = ?");

                // Every existing area becomes a victory-area detector with range 1 to 10.
                updateStatement.setString(1, DetectionMode.DETECTION_VICTORY_AREA.toString());
                updateStatement.setInt(2, 1);
                updateStatement.setInt(3, 10);

                updateStatement.executeUpdate();

                JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING, "database schema update successfully completed.");
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, "SQLite exception during update", ex);
                JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.SEVERE, "error during database schema update, please contact the plugin developer.");
            } finally {
                if (alterStatement != null) {
                    alterStatement.close();
                }
                if (updateStatement != null) {
                    updateStatement.close();
                }
            }
        }
    }

    /*
    6.7.2 related updates
     */
    private void update_6_7_2_to_6_8_0() throws SQLException {
        ensureConnectionOpen();
        PreparedStatement alterStatement = null;
        PreparedStatement updateStatement = null;
        // Has no key. The probe on component.lightLevel decides whether this runs.
        boolean update_6_7_2_to_6_8_0 = !isColumnInTable("lightLevel", "component");
        if (update_6_7_2_to_6_8_0) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING, "Updating database schema from 6.7.2 to 6.8.0 version.");
            try {

                FileConfiguration config = JaltaNoPlugin.getInstance().getConfig();
                String backend = config.getString(BACKEND_CONFIG_PATH);

                ArrayList<String> alterTables = new ArrayList<>();
                switch (backend) {
                    case "sqlite":
                        alterTables.add("`lightLevel` INTEGER");
                        break;
                    default:
                        alterTables.add("`lightLevel` int(11) DEFAULT 0");
                        break;
                }

                for (String sqlStrColumnInformation : alterTables) {
                    alterStatement = connection.prepareStatement("ALTER TABLE component ADD "
                            + sqlStrColumnInformation + ";");
                    alterStatement.executeUpdate();
                    alterStatement.close();
                }

                updateStatement
                        = connection.prepareStatement(
                                "UPDATE component SET lightLevel = ? WHERE type = ? OR type = ?");

                // Only laser senders and receivers are filled in, using the config value
                // "laser_default_light_level" or 12 if it is unset. Other components keep NULL on
                // SQLite or the default 0 on MySQL.
                updateStatement.setInt(1, JaltaNoPlugin.getInstance().getConfig().getInt("laser_default_light_level", 12));
                updateStatement.setString(2, ComponentType.LASER_RECEIVER.toString());
                updateStatement.setString(3, ComponentType.LASER_SENDER.toString());

                updateStatement.executeUpdate();

                JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING, "database schema update successfully completed.");
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, "SQLite exception during update", ex);
                JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.SEVERE, "error during database schema update, please contact the plugin developer.");
            } finally {
                if (alterStatement != null) {
                    alterStatement.close();
                }
                if (updateStatement != null) {
                    updateStatement.close();
                }
            }
        }
    }

    /*
    6.21.10 related updates
     */
    private void update_6_21_10_to_6_22_0() throws SQLException {
        ensureConnectionOpen();
        PreparedStatement alterStatement = null;
        PreparedStatement updateStatement = null;
        // Has no key. A missing component.material triggers this step.
        boolean update_6_21_10_to_6_22_0 = !isColumnInTable("material", "component");
        if (update_6_21_10_to_6_22_0) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING, "Updating database schema from 6.21.10 to 6.22.0 version.");
            try {

                FileConfiguration config = JaltaNoPlugin.getInstance().getConfig();
                String backend = config.getString(BACKEND_CONFIG_PATH);

                ArrayList<String> alterTables = new ArrayList<>();
                switch (backend) {
                    case "sqlite":
                        alterTables.add("`material` TEXT");
                        break;
                    default:
                        alterTables.add("`material` text COLLATE utf8_bin NOT NULL");
                        break;
                }

                for (String sqlStrColumnInformation : alterTables) {
                    alterStatement = connection.prepareStatement("ALTER TABLE component ADD "
                            + sqlStrColumnInformation + ";");
                    alterStatement.executeUpdate();
                    alterStatement.close();
                }

                // Also renames the stored type MELTABLE_CLAY to BURNABLE_BLOCK. The material
                // column itself is left unfilled here.
                updateStatement
                        = connection.prepareStatement(
                                "UPDATE component SET type = ? WHERE type = 'MELTABLE_CLAY'");

                updateStatement.setString(1, ComponentType.BURNABLE_BLOCK.name());

                updateStatement.executeUpdate();

                JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING, "database schema update successfully completed.");
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, "SQLite exception during update", ex);
                JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.SEVERE, "error during database schema update, please contact the plugin developer.");
            } finally {
                if (alterStatement != null) {
                    alterStatement.close();
                }
                if (updateStatement != null) {
                    updateStatement.close();
                }
            }
        }
    }

    /*
    6.22.1 related updates
     */
    private void update_6_22_1_to_6_23_0() throws SQLException {
        ensureConnectionOpen();
        PreparedStatement alterStatement = null;
        // Has no key. A missing component.letPassLaser triggers it. SQLite rows get NULL, MySQL
        // rows the default 0.
        boolean update_6_22_2_to_6_23_0 = !isColumnInTable("letPassLaser", "component");
        if (update_6_22_2_to_6_23_0) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING, "Updating database schema from 6.22.2 to 6.23.0 version.");
            try {

                FileConfiguration config = JaltaNoPlugin.getInstance().getConfig();
                String backend = config.getString(BACKEND_CONFIG_PATH);

                ArrayList<String> alterTables = new ArrayList<>();
                switch (backend) {
                    case "sqlite":
                        alterTables.add("`letPassLaser` INTEGER");
                        break;
                    default:
                        alterTables.add("`letPassLaser` int(1) DEFAULT 0");
                        break;
                }

                for (String sqlStrColumnInformation : alterTables) {
                    alterStatement = connection.prepareStatement("ALTER TABLE component ADD "
                            + sqlStrColumnInformation + ";");
                    alterStatement.executeUpdate();
                    alterStatement.close();
                }

                JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING, "database schema update successfully completed.");
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, "SQLite exception during update", ex);
                JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.SEVERE, "error during database schema update, please contact the plugin developer.");
            } finally {
                if (alterStatement != null) {
                    alterStatement.close();
                }
            }
        }
    }

    /*
    6.23.15 related updates
     */
    private void update_6_23_15_to_6_23_16() throws SQLException {
        // Gated by the presence of the schema version key rather than by a migration key. This is
        // also where the version key is first written on every database, including fresh ones,
        // since createTables does not write it.
        if (DatabaseConfigurationRepository.exists(CONFIGURATION_KEY_SCHEMA_VERSION)) {
            // already updated
        } else {
            // All stored player keys are wiped once, before the version is recorded. If the wipe
            // throws, the version is not written, and the whole step runs again on the next start.
            PlayersKeysRepository.clearAllEntries();
            DatabaseConfigurationRepository.upsert(DatabaseConfigurationMapper.toEntity(databaseSchemaVersion), isSqlLite);
        }
    }

    /*
    7.1.0 related updates
     */
    private void update_7_1_0_to_8_0_0() throws SQLException {
        // Steps 1 and 2 only log their failures. Steps 3 to 5 let SQLExceptions escape, which
        // leaves the key unwritten, and their own probes skip finished work when the step is
        // retried.
        if (isMigrationDone("migration_8_0_0")) {
            return;
        }
        ensureConnectionOpen();

        // 1. Drop linked_area_id from area
        if (isColumnInTable("linked_area_id", "area")) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 7.1.0 → 8.0.0 [1/3]: dropping linked_area_id from area table.");
            try (PreparedStatement ps = connection.prepareStatement("ALTER TABLE area DROP COLUMN linked_area_id;")) {
                ps.executeUpdate();
            } catch (SQLException ex) {
                JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING,
                    "Could not drop linked_area_id. Column is harmless and unused.");
            }
        }

        // 2. Drop old playerstats table
        boolean oldTableExists = isTablePresent("playerstats");
        if (oldTableExists) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 7.1.0 → 8.0.0 [2/3]: dropping playerstats.");
            try (Statement stmt = connection.createStatement()) {
                stmt.execute("DROP TABLE playerstats");
            } catch (SQLException ex) {
                JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING,
                    "Could not drop playerstats. Table is harmless and unused.");
            }
        }

        // 3. Add leaderboard_criteria to component
        if (!isColumnInTable("leaderboard_criteria", "component")) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 7.1.0 → 8.0.0 [3/3]: adding leaderboard_criteria to component.");
            try (PreparedStatement ps = connection.prepareStatement("ALTER TABLE component ADD leaderboard_criteria TEXT;")) {
                ps.executeUpdate();
            }
        }

        // 4. Add last_known_name to player_global_stats
        if (!isColumnInTable("last_known_name", "player_global_stats")) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 7.1.0 → 8.0.0 [4/5]: adding last_known_name to player_global_stats.");
            try (PreparedStatement ps = connection.prepareStatement("ALTER TABLE player_global_stats ADD last_known_name TEXT;")) {
                ps.executeUpdate();
            }
        }

        // 5. Add first_run_won columns to area_player_stats
        if (!isColumnInTable("first_run_won_duration", "area_player_stats")) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 7.1.0 → 8.0.0 [5/5]: adding first_run_won columns to area_player_stats.");
            try (PreparedStatement ps = connection.prepareStatement("ALTER TABLE area_player_stats ADD first_run_won_duration TEXT;")) {
                ps.executeUpdate();
            }
            try (PreparedStatement ps = connection.prepareStatement("ALTER TABLE area_player_stats ADD first_run_won_nb_actions INTEGER;")) {
                ps.executeUpdate();
            }
            try (PreparedStatement ps = connection.prepareStatement("ALTER TABLE area_player_stats ADD first_run_won_nb_steps INTEGER;")) {
                ps.executeUpdate();
            }
            try (PreparedStatement ps = connection.prepareStatement("ALTER TABLE area_player_stats ADD first_run_won_nb_bonus INTEGER;")) {
                ps.executeUpdate();
            }
        }

        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
            "Migration 7.1.0 → 8.0.0 completed successfully.");

        markMigrationDone("migration_8_0_0");
    }

    /*
    8.1.0 related updates
     */
    /**
     * Migration 8.1.0 → 8.1.1: simplify {@code playersinventories} so that each player keeps a
     * single row.
     *
     * <ul>
     *   <li>MySQL/MariaDB: delete duplicate rows (keeping the one with the largest
     *       {@code savedinventory} string), drop the two flag columns, then add a PRIMARY KEY
     *       on {@code playeruuid}.</li>
     *   <li>SQLite: rebuild the table via CREATE … INSERT OR IGNORE … ALTER RENAME with
     *       {@code playeruuid} as primary key.</li>
     * </ul>
     */
    private void update_8_1_0_to_8_1_1() throws SQLException {
        if (isMigrationDone("migration_8_1_1")) {
            return;
        }
        // A missing flag column means the table already has the simplified shape, as on a fresh
        // database. The key is then written without any rebuild.
        if (!isColumnInTable("isineditionmode", "playersinventories")) {
            // flag columns already absent: nothing to simplify
            markMigrationDone("migration_8_1_1");
            return;
        }
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 8.1.0 → 8.1.1: simplifying playersinventories table.");
        ensureConnectionOpen();
        if (isSqlLite) {
            try (Statement stmt = connection.createStatement()) {
                // IF NOT EXISTS with INSERT OR IGNORE lets a rerun after an interrupted rebuild
                // reuse a leftover backup table without primary-key conflicts. GROUP BY keeps one
                // row per uuid.
                stmt.execute("CREATE TABLE IF NOT EXISTS playersinventories_backup ("
                        + "`playeruuid` TEXT NOT NULL PRIMARY KEY,"
                        + "`savedinventory` TEXT NOT NULL);");
                stmt.execute("INSERT OR IGNORE INTO playersinventories_backup (playeruuid, savedinventory)"
                        + " SELECT playeruuid, savedinventory FROM playersinventories"
                        + " GROUP BY playeruuid;");
                // Drop then rename replaces the old table in place. SQLite cannot add a primary
                // key to an existing table.
                stmt.execute("DROP TABLE playersinventories;");
                stmt.execute("ALTER TABLE playersinventories_backup RENAME TO playersinventories;");
            }
        } else {
            // Delete duplicate rows, keeping the one with the largest savedinventory per uuid
            try (Statement stmt = connection.createStatement()) {
                // A self join deletes every row whose savedinventory compares lower than another
                // row of the same uuid. Rows left with the same uuid are equal, and all but one go.
                stmt.execute("DELETE t1 FROM playersinventories t1"
                        + " INNER JOIN playersinventories t2"
                        + " WHERE t1.playeruuid = t2.playeruuid AND t1.savedinventory < t2.savedinventory;");
                // Rows left after the self-join are exact duplicates. For example, a uuid holding
                // "a", "b", "b" loses "a" first, then COUNT gives 2 and LIMIT 1 deletes one "b".
                try (ResultSet rs = stmt.executeQuery("SELECT playeruuid, COUNT(*) FROM playersinventories"
                        + " GROUP BY playeruuid HAVING COUNT(*) > 1");
                     PreparedStatement deletePs = connection.prepareStatement(
                             "DELETE FROM playersinventories WHERE playeruuid = ? LIMIT ?")) {
                    while (rs.next()) {
                        deletePs.setString(1, rs.getString(1));
                        deletePs.setInt(2, rs.getInt(2) - 1);
                        deletePs.executeUpdate();
                    }
                }
                stmt.execute("ALTER TABLE playersinventories DROP COLUMN isineditionmode;");
                stmt.execute("ALTER TABLE playersinventories DROP COLUMN isrotationshortcutbaropened;");
                // A MySQL primary key cannot sit on a TEXT column without a prefix length.
                // VARCHAR(36), the length of a hyphenated UUID text, makes the key below possible.
                stmt.execute("ALTER TABLE playersinventories MODIFY playeruuid VARCHAR(36) NOT NULL;");
                stmt.execute("ALTER TABLE playersinventories ADD PRIMARY KEY (playeruuid);");
            }
        }
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 8.1.0 → 8.1.1 completed successfully.");
        // Reached only when every statement succeeded. Otherwise the SQLException propagates and
        // the rebuild is retried on the next start.
        markMigrationDone("migration_8_1_1");
    }

    /*
    8.5.0 related updates
     */
    /**
     * Migration 8.5.0 → 8.6.0: add the `component_info_enabled` column to the `area` table,
     * defaulting to 1.
     */
    private void update_8_5_0_to_8_6_0() throws SQLException {
        // Has no catch. A failed ALTER propagates to update(), which logs it and skips every later
        // migration, and this key stays unwritten.
        if (isMigrationDone("migration_8_6_0")) {
            return;
        }
        ensureConnectionOpen();
        boolean needed = !isColumnInTable("component_info_enabled", "area");
        if (needed) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING,
                    "Updating database schema from 8.5.0 to 8.6.0: adding component_info_enabled to area table.");
            PreparedStatement st = null;
            try {
                // NOT NULL DEFAULT 1 gives every existing area the value 1. SQLite needs the
                // default in order to add a NOT NULL column at all.
                String colDef = isSqlLite
                        ? "`component_info_enabled` INTEGER NOT NULL DEFAULT 1"
                        : "`component_info_enabled` int(1) NOT NULL DEFAULT 1";
                st = connection.prepareStatement("ALTER TABLE area ADD " + colDef + ";");
                st.executeUpdate();
                JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING,
                        "Database schema update successfully completed.");
            } finally {
                if (st != null) {
                    st.close();
                }
            }
        }
        markMigrationDone("migration_8_6_0");
    }

    /*
    8.8.0 related updates
     */
    /**
     * Migration 8.8.0 → 8.9.0: add the target activable fields to both `component` and `area` tables.
     *
     * <ul>
     *   <li>{@code target_activable_component_id} (INTEGER, default -1).</li>
     *   <li>{@code target_activable_inverted} (INTEGER, default 0).</li>
     * </ul>
     */
    private void update_8_8_0_to_8_9_0() throws SQLException {
        if (isMigrationDone("migration_8_9_0")) {
            return;
        }
        ensureConnectionOpen();
        // Each table is probed on its first column only. Both columns are then added together for
        // that table.
        boolean componentNeedsUpdate = !isColumnInTable("target_activable_component_id", "component");
        boolean areaNeedsUpdate = !isColumnInTable("target_activable_component_id", "area");
        if (componentNeedsUpdate || areaNeedsUpdate) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING,
                    "Updating database schema from 8.8.0 to 8.9.0: adding target_activable columns.");
            try {
                if (componentNeedsUpdate) {
                    try (PreparedStatement ps = connection.prepareStatement(
                            "ALTER TABLE component ADD `target_activable_component_id` INTEGER DEFAULT -1;")) {
                        ps.executeUpdate();
                    }
                    try (PreparedStatement ps = connection.prepareStatement(
                            "ALTER TABLE component ADD `target_activable_inverted` INTEGER DEFAULT 0;")) {
                        ps.executeUpdate();
                    }
                }
                if (areaNeedsUpdate) {
                    try (PreparedStatement ps = connection.prepareStatement(
                            "ALTER TABLE area ADD `target_activable_component_id` INTEGER DEFAULT -1;")) {
                        ps.executeUpdate();
                    }
                    try (PreparedStatement ps = connection.prepareStatement(
                            "ALTER TABLE area ADD `target_activable_inverted` INTEGER DEFAULT 0;")) {
                        ps.executeUpdate();
                    }
                }
                JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING,
                        "Database schema update successfully completed.");
            } catch (SQLException ex) {
                // Errors here are logged and not rethrown, and the key below is written
                // afterwards.
                plugin.getLogger().log(Level.SEVERE, "SQLException during migration 8.8.0 → 8.9.0", ex);
                JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.SEVERE,
                        "Error during database schema update, please contact the plugin developer.");
            }
        }
        markMigrationDone("migration_8_9_0");
    }

    /*
    8.10.0 related updates
     */
    /**
     * Migration 8.10.0 → 8.11.0: create the component_sync table.
     */
    private void update_8_10_0_to_8_11_0() throws SQLException {
        if (isMigrationDone("migration_8_10_0_sync")) {
            return;
        }
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 8.10.0 → 8.11.0: creating component_sync table.");
        // getSQLConnection reopens the connection if needed and returns the shared proxy. Closing
        // the Statement here does not close the connection.
        try (Statement stmt = getSQLConnection().createStatement()) {
            // The table is also in createTables' batch, and a fresh database is pre-marked. So
            // this runs only on databases that have not yet recorded the key.
            stmt.execute(ComponentSyncRepository.getCreateTableStatement(isSqlLite));
        }
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 8.10.0 → 8.11.0 completed successfully.");
        markMigrationDone("migration_8_10_0_sync");
    }

    /*
    8.12.6 related updates
     */
    /**
     * Migration 8.12.6 → 8.12.7: drop the obsolete {@code linked_area_id} column from the
     * {@code area} table. A failed drop only logs a warning.
     */
    private void update_8_12_6_to_8_12_7() throws SQLException {
        if (isMigrationDone("migration_8_12_7")) {
            return;
        }
        ensureConnectionOpen();
        // A second chance at the drop that step 1 of update_7_1_0_to_8_0_0 attempts. A failed drop
        // only warns, and the key is still written.
        if (isColumnInTable("linked_area_id", "area")) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                    "Migration 8.12.6 → 8.12.7: dropping obsolete linked_area_id from area table.");
            try (PreparedStatement ps = connection.prepareStatement(
                    "ALTER TABLE area DROP COLUMN linked_area_id;")) {
                ps.executeUpdate();
            } catch (SQLException ex) {
                JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING,
                        "Could not drop linked_area_id. Column is harmless on MySQL but may cause NOT NULL failures on SQLite.");
            }
        }
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 8.12.6 → 8.12.7 completed successfully.");
        markMigrationDone("migration_8_12_7");
    }

    /**
     * True when a table of that name exists. Errors are logged and reported as false.
     */
    public boolean isTablePresent(String tableName) throws SQLException {
        ensureConnectionOpen();
        try {
            boolean next;
            // The SQLite query reads sqlite_master. The MySQL query matches TABLE_NAME only, with
            // no TABLE_SCHEMA condition.
            try (PreparedStatement ps = isSqlLite
                    ? connection.prepareStatement(
                            "SELECT name FROM sqlite_master WHERE type='table' AND name=?")
                    : connection.prepareStatement(
                            "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME=?")) {
                ps.setString(1, tableName);
                try (ResultSet rs = ps.executeQuery()) {
                    next = rs.next();
                }
            }
            return next;
        } catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE, "SQLite exception during isTablePresent", ex);
            return false;
        }
    }

    /**
     * Used by most migrations as their guard. A missing table, an unknown column and an SQL error
     * all give false, so on error the caller goes on as if the column had to be added.
     */
    public boolean isColumnInTable(String columnName, String tableName) throws SQLException {
        ensureConnectionOpen();
        PreparedStatement checkTableStatement = null;
        try {
            FileConfiguration config = JaltaNoPlugin.getInstance().getConfig();
            String backend = config.getString(BACKEND_CONFIG_PATH);
            String baseConfigPath = BACKENDS_CONFIG_PATH
                    + backend + ".";
            boolean exists = false;
            switch (backend) {
                case "sqlite":
                    checkTableStatement = connection.prepareStatement(
                            "PRAGMA table_info(" + tableName + ");");
                    ResultSet rs = checkTableStatement.executeQuery();
                    while (rs.next()) {
                        if (columnName.equals(rs.getString("name"))) {
                            exists = true;
                            break;
                        }
                    }
                    rs.close();
                    break;
                default:
                    // Starts as true and becomes false only when the INFORMATION_SCHEMA query
                    // returns no row.
                    exists = true;
                    checkTableStatement
                            = connection.prepareStatement("SELECT * FROM INFORMATION_SCHEMA.COLUMNS WHERE"
                                    + " TABLE_SCHEMA = ?"
                                    + " AND TABLE_NAME = ?"
                                    + " and COLUMN_NAME = ?;");
                    // The schema filter is the configured database name from
                    // "backends.<backend>.database", so only columns of this plugin's database
                    // count.
                    checkTableStatement.setString(1, config.getString(baseConfigPath + DATABASE_CONFIG_PATH));
                    checkTableStatement.setString(2, tableName);
                    checkTableStatement.setString(3, columnName);
                    rs = checkTableStatement.executeQuery();
                    if (!rs.next()) {
                        exists = false;
                    }
                    rs.close();
                    break;
            }
            // Closed here on success and again in finally. The second close() has no effect.
            checkTableStatement.close();
            return exists;
        } catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE, "SQLite exception during update", ex);
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.SEVERE, "error during database schema update, please contact the plugin developer");
            return false;
        } finally {
            if (checkTableStatement != null) {
                checkTableStatement.close();
            }
        }
    }

    /*
    8.15.0 → 8.16.0 updates
    Converts duration columns from TEXT (ISO-8601 strings) to INTEGER (milliseconds)
    via an add-new / convert / drop-old / rename-new strategy.
     */
    /**
     * Migration 8.15.0 → 8.16.0: convert 6 TEXT duration columns to INTEGER (ms).
     *
     * <p>Each column is migrated with the pattern:
     * <ol>
     *     <li>Add new INTEGER column {@code <col>_ms}</li>
     *     <li>Read each row's ISO-8601 string, parse to {@link java.time.Duration}, write millis</li>
     *     <li>Drop old TEXT column</li>
     *     <li>Rename {@code <col>_ms} to {@code <col>}</li>
     * </ol>
     *
     * <p>Affected columns:
     * <ul>
     *     <li>{@code area_player_stats.record_duration}</li>
     *     <li>{@code area_player_stats.total_time_spent}</li>
     *     <li>{@code area_player_stats.first_run_won_duration}</li>
     *     <li>{@code player_global_stats.total_time_spent}</li>
     *     <li>{@code server_global_stats.total_time_spent}</li>
     *     <li>{@code area_global_stats.best_record_duration}</li>
     * </ul>
     */
    private void update_8_15_0_to_8_16_0() throws SQLException {
        // Each column is converted on its own and may throw. The key is written only after all six
        // succeed, and a rerun resumes any half-done column through migrateDurationColumn's state
        // checks.
        if (isMigrationDone("migration_8_16_0_duration_to_ms")) {
            return;
        }
        ensureConnectionOpen();
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 8.15.0 → 8.16.0: converting duration columns from TEXT (ISO-8601) to INTEGER (milliseconds).");
        migrateDurationColumn("area_player_stats", "record_duration");
        migrateDurationColumn("area_player_stats", "total_time_spent");
        migrateDurationColumn("area_player_stats", "first_run_won_duration");
        migrateDurationColumn("player_global_stats", "total_time_spent");
        migrateDurationColumn("server_global_stats", "total_time_spent");
        migrateDurationColumn("area_global_stats", "best_record_duration");
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 8.15.0 → 8.16.0 completed successfully.");
        markMigrationDone("migration_8_16_0_duration_to_ms");
    }

    /**
     * Migration 8.16.0 → 8.17.0 : add the {@code min_state_hold_ticks} and
     * {@code min_condition_met_ticks} columns to the {@code component} and
     * {@code area} tables.
     */
    private void update_8_16_0_to_8_17_0() throws SQLException {
        if (isMigrationDone("migration_8_17_0_durations")) {
            return;
        }
        ensureConnectionOpen();
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 8.16.0 → 8.17.0: adding min_state_hold_ticks / min_condition_met_ticks columns.");
        // Each of the four column additions has its own probe, so a rerun after a partial failure
        // adds only what is missing.
        if (!isColumnInTable("min_state_hold_ticks", "component")) {
            try (PreparedStatement ps = connection.prepareStatement(
                    "ALTER TABLE component ADD `min_state_hold_ticks` INTEGER DEFAULT 0;")) {
                ps.executeUpdate();
            }
        }
        if (!isColumnInTable("min_condition_met_ticks", "component")) {
            try (PreparedStatement ps = connection.prepareStatement(
                    "ALTER TABLE component ADD `min_condition_met_ticks` INTEGER DEFAULT 0;")) {
                ps.executeUpdate();
            }
        }
        if (!isColumnInTable("min_condition_met_ticks", "area")) {
            try (PreparedStatement ps = connection.prepareStatement(
                    "ALTER TABLE area ADD `min_condition_met_ticks` INTEGER DEFAULT 0;")) {
                ps.executeUpdate();
            }
        }
        if (!isColumnInTable("min_state_hold_ticks", "area")) {
            try (PreparedStatement ps = connection.prepareStatement(
                    "ALTER TABLE area ADD `min_state_hold_ticks` INTEGER DEFAULT 0;")) {
                ps.executeUpdate();
            }
        }
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 8.16.0 → 8.17.0 completed successfully.");
        markMigrationDone("migration_8_17_0_durations");
    }

    /**
     * Migration 8.17.0 → 8.18.0 : add the {@code block_data} column to the
     * {@code component} table. Pre-existing rows receive NULL.
     */
    private void update_8_17_0_to_8_18_0() throws SQLException {
        if (isMigrationDone("migration_8_18_0_component_block_data")) {
            return;
        }
        ensureConnectionOpen();
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 8.17.0 → 8.18.0: adding block_data column to component table.");
        // TEXT with no default, so existing components get NULL.
        if (!isColumnInTable("block_data", "component")) {
            try (PreparedStatement ps = connection.prepareStatement(
                    "ALTER TABLE component ADD `block_data` TEXT;")) {
                ps.executeUpdate();
            }
        }
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 8.17.0 → 8.18.0 completed successfully.");
        markMigrationDone("migration_8_18_0_component_block_data");
    }

    /*
    8.21.0 related updates
     */
    /**
     * Migration 8.21.0 → 8.22.0: add the {@code cage_snapshot} column to the
     * {@code component} table (BLOB on SQLite, LONGBLOB on MySQL).
     */
    private void update_8_21_0_to_8_22_0() throws SQLException {
        if (isMigrationDone("migration_8_22_0_component_cage_snapshot")) {
            return;
        }
        ensureConnectionOpen();
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 8.21.0 → 8.22.0: adding cage_snapshot column to component table.");
        if (!isColumnInTable("cage_snapshot", "component")) {
            // The type depends on the backend: BLOB for SQLite, LONGBLOB for MySQL.
            String columnType = isSqlLite ? "BLOB" : "LONGBLOB";
            try (PreparedStatement ps = connection.prepareStatement(
                    "ALTER TABLE component ADD `cage_snapshot` " + columnType + ";")) {
                ps.executeUpdate();
            }
        }
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 8.21.0 → 8.22.0 completed successfully.");
        markMigrationDone("migration_8_22_0_component_cage_snapshot");
    }

    /*
    8.22.0 related updates
     */
    /** Adds the {@code cube_type} column to the component table, defaulting to 0. */
    private void update_8_22_0_to_8_24_0() throws SQLException {
        if (isMigrationDone("migration_8_24_0_component_cube_type")) {
            return;
        }
        ensureConnectionOpen();
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 8.22.0 → 8.24.0: adding cube_type column to component table.");
        if (!isColumnInTable("cube_type", "component")) {
            // NOT NULL DEFAULT 0 gives existing rows 0 on both backends.
            try (PreparedStatement ps = connection.prepareStatement(
                    "ALTER TABLE component ADD `cube_type` INTEGER NOT NULL DEFAULT 0;")) {
                ps.executeUpdate();
            }
        }
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 8.22.0 → 8.24.0 completed successfully.");
        markMigrationDone("migration_8_24_0_component_cube_type");
    }

    /*
    8.24.0 related updates
     */
    /** Adds the {@code activable_by_players} column (renamed to {@code plate_activators}
     *  in {@link #update_9_0_0_to_10_0_0()}). */
    private void update_8_24_0_to_8_25_0() throws SQLException {
        if (isMigrationDone("migration_8_25_0_component_activable_by_players")) {
            return;
        }
        // If plate_activators already exists, update_9_0_0_to_10_0_0 has renamed the column.
        // Adding activable_by_players again would create a stray column next to it, which the
        // 10.0.0 step would then leave in place.
        if (isColumnInTable("plate_activators", "component")) {
            // The column already has its final name: only stamp the migration.
            markMigrationDone("migration_8_25_0_component_activable_by_players");
            return;
        }
        ensureConnectionOpen();
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 8.24.0 → 8.25.0: adding activable_by_players column to component table.");
        if (!isColumnInTable("activable_by_players", "component")) {
            try (PreparedStatement ps = connection.prepareStatement(
                    "ALTER TABLE component ADD `activable_by_players` INTEGER NOT NULL DEFAULT 0;")) {
                ps.executeUpdate();
            }
        }
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 8.24.0 → 8.25.0 completed successfully.");
        markMigrationDone("migration_8_25_0_component_activable_by_players");
    }

    /*
    8.25.1 related updates
     */
    /** Adds the Emancipation Grid columns to the component table, defaulting to 0. */
    private void update_8_25_1_to_8_26_0() throws SQLException {
        if (isMigrationDone("migration_8_26_0_component_emancipation_grid")) {
            return;
        }
        ensureConnectionOpen();
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 8.25.1 → 8.26.0: adding Emancipation Grid columns to component table.");
        // Each column is probed separately, so only missing ones are added on a rerun.
        if (!isColumnInTable("destroy_cubes", "component")) {
            try (PreparedStatement ps = connection.prepareStatement(
                    "ALTER TABLE component ADD `destroy_cubes` INTEGER NOT NULL DEFAULT 0;")) {
                ps.executeUpdate();
            }
        }
        if (!isColumnInTable("destroy_portals", "component")) {
            try (PreparedStatement ps = connection.prepareStatement(
                    "ALTER TABLE component ADD `destroy_portals` INTEGER NOT NULL DEFAULT 0;")) {
                ps.executeUpdate();
            }
        }
        if (!isColumnInTable("death", "component")) {
            try (PreparedStatement ps = connection.prepareStatement(
                    "ALTER TABLE component ADD `death` INTEGER NOT NULL DEFAULT 0;")) {
                ps.executeUpdate();
            }
        }
        if (!isColumnInTable("teleport_to_area_spawn", "component")) {
            try (PreparedStatement ps = connection.prepareStatement(
                    "ALTER TABLE component ADD `teleport_to_area_spawn` INTEGER NOT NULL DEFAULT 0;")) {
                ps.executeUpdate();
            }
        }
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 8.25.1 → 8.26.0 completed successfully.");
        markMigrationDone("migration_8_26_0_component_emancipation_grid");
    }

    /*
    8.26.0 related updates
     */
    /**
     * Migration 8.26.0 → 8.26.1: back-fill the {@code record_nb_actions} and
     * {@code record_nb_steps} columns in {@code area_player_stats} from the
     * {@code first_run_won_*} values, for rows with at least one victory whose
     * record value is still 0.
     */
    private void update_8_26_0_to_8_26_1() throws SQLException {
        if (isMigrationDone("migration_8_26_1_backfill_record_nb_actions_steps")) {
            return;
        }
        ensureConnectionOpen();
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 8.26.0 → 8.26.1: back-filling record_nb_actions and record_nb_steps from first_run_won_*.");
        // Example: a row with nb_victories 3, record_nb_actions 0 and first_run_won_nb_actions 42
        // gets record_nb_actions 42. Rows whose first-run value is NULL or 0 are left unchanged.
        try (PreparedStatement ps = connection.prepareStatement(
                "UPDATE area_player_stats " +
                "SET record_nb_actions = first_run_won_nb_actions " +
                "WHERE nb_victories > 0 " +
                "AND record_nb_actions = 0 " +
                "AND first_run_won_nb_actions IS NOT NULL " +
                "AND first_run_won_nb_actions > 0")) {
            ps.executeUpdate();
        }
        // The same rule, applied to the step counts. The two UPDATEs are independent, so a row may
        // get one value and not the other.
        try (PreparedStatement ps = connection.prepareStatement(
                "UPDATE area_player_stats " +
                "SET record_nb_steps = first_run_won_nb_steps " +
                "WHERE nb_victories > 0 " +
                "AND record_nb_steps = 0 " +
                "AND first_run_won_nb_steps IS NOT NULL " +
                "AND first_run_won_nb_steps > 0")) {
            ps.executeUpdate();
        }
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 8.26.0 → 8.26.1 completed successfully.");
        markMigrationDone("migration_8_26_1_backfill_record_nb_actions_steps");
    }

    /**
     * Migration 8.26.1 → 8.31.0: add {@code cube_config} column to {@code component} table.
     */
    private void update_8_26_1_to_8_31_0() throws SQLException {
        if (isMigrationDone("migration_8_31_0_component_cube_config")) {
            return;
        }
        ensureConnectionOpen();
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 8.26.1 → 8.31.0: adding cube_config column to component table.");
        // TEXT with no default, so existing components get NULL.
        if (!isColumnInTable("cube_config", "component")) {
            try (PreparedStatement ps = connection.prepareStatement(
                    "ALTER TABLE component ADD `cube_config` TEXT;")) {
                ps.executeUpdate();
            }
        }
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 8.26.1 → 8.31.0 completed successfully.");
        markMigrationDone("migration_8_31_0_component_cube_config");
    }

    /**
     * Migration 8.31.0 → 9.0.0: add the player edit-rights columns to the
     * {@code component} table and migrate blocked mirror supports.
     *
     * <ul>
     *     <li>{@code rights_value} / {@code rights_set}: added with default 0.</li>
     *     <li>Mirror supports in legacy {@code BLOCKED} mode get the {@link EditRight}
     *     bits ROTATE_H, ROTATE_V and HANDLE_MIRROR explicitly denied
     *     ({@code rights_set} = those bits, {@code rights_value = 0}).</li>
     * </ul>
     */
    private void update_8_31_0_to_9_0_0() throws SQLException {
        if (isMigrationDone("migration_9_0_0_component_edit_rights")) {
            return;
        }
        ensureConnectionOpen();
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 8.31.0 → 9.0.0: adding player edit-rights columns to the component table.");
        // Both columns default to 0, so components added here start with no rights bits set.
        if (!isColumnInTable("rights_value", "component")) {
            try (PreparedStatement ps = connection.prepareStatement(
                    "ALTER TABLE component ADD `rights_value` INTEGER NOT NULL DEFAULT 0;")) {
                ps.executeUpdate();
            }
        }
        if (!isColumnInTable("rights_set", "component")) {
            try (PreparedStatement ps = connection.prepareStatement(
                    "ALTER TABLE component ADD `rights_set` INTEGER NOT NULL DEFAULT 0;")) {
                ps.executeUpdate();
            }
        }
        // The denial mask is the OR of the three EditRight bits. rights_set records which rights
        // are defined, and rights_value 0 denies each of them.
        int allMirrorSupportRights = EditRight.ROTATE_H.getBit()
                | EditRight.ROTATE_V.getBit()
                | EditRight.HANDLE_MIRROR.getBit();
        // This must run before update_9_0_0_clear_mirror_support_mode, which blanks the mode of
        // every mirror support. After that, BLOCKED supports could no longer be told apart.
        try (PreparedStatement ps = connection.prepareStatement(
                "UPDATE component SET rights_set = ?, rights_value = 0 WHERE type = ? AND mode = ?")) {
            ps.setInt(1, allMirrorSupportRights);
            ps.setString(2, ComponentType.MIRROR_SUPPORT.name());
            ps.setString(3, LEGACY_BLOCKED_MODE);
            // executeUpdate returns the number of rows matched, which is logged.
            int blockedSupports = ps.executeUpdate();
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                    "Migration 8.31.0 → 9.0.0: {0} blocked mirror support(s) migrated to explicit denials.",
                    blockedSupports);
        }
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 8.31.0 → 9.0.0 completed successfully.");
        markMigrationDone("migration_9_0_0_component_edit_rights");
    }

    /**
     * Migration 9.0.0: add the area-level mirror-handling default
     * ({@code ms_handle_mirror}) to the {@code area} table, defaulting to 1.
     */
    private void update_9_0_0_area_handle_mirror() throws SQLException {
        if (isMigrationDone("migration_9_0_0_area_handle_mirror")) {
            return;
        }
        ensureConnectionOpen();
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 9.0.0: adding the area-level mirror-handling default.");
        if (!isColumnInTable("ms_handle_mirror", "area")) {
            // NOT NULL DEFAULT 1 gives every existing area the value 1.
            String columnDefinition = isSqlLite
                    ? "`ms_handle_mirror` INTEGER NOT NULL DEFAULT 1"
                    : "`ms_handle_mirror` int(1) NOT NULL DEFAULT 1";
            try (PreparedStatement ps = connection.prepareStatement(
                    "ALTER TABLE area ADD " + columnDefinition + ";")) {
                ps.executeUpdate();
            }
        }
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migration 9.0.0 (area mirror handling) completed successfully.");
        markMigrationDone("migration_9_0_0_area_handle_mirror");
    }

    /**
     * Migration 9.0.0: clear the legacy mode value of every mirror support.
     */
    private void update_9_0_0_clear_mirror_support_mode() throws SQLException {
        if (isMigrationDone("migration_9_0_0_clear_mirror_support_mode")) {
            return;
        }
        ensureConnectionOpen();
        // Blanks the mode of every mirror support, whatever its old value was. Any BLOCKED state
        // has already been turned into rights by update_8_31_0_to_9_0_0.
        try (PreparedStatement ps = connection.prepareStatement(
                "UPDATE component SET mode = '' WHERE type = ?")) {
            ps.setString(1, ComponentType.MIRROR_SUPPORT.name());
            int cleared = ps.executeUpdate();
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                    "Migration 9.0.0: cleared the legacy mode of {0} mirror support(s).",
                    cleared);
        }
        markMigrationDone("migration_9_0_0_clear_mirror_support_mode");
    }

    /**
     * Migration 9.0.0 → 10.0.0: rename the {@code activable_by_players} column to
     * {@code plate_activators}.
     *
     * <p>No data is moved: rows keep their existing value, only the column name changes.
     * If the {@code plate_activators} column is still missing afterwards, an
     * {@link SQLException} is thrown and the migration is not marked as done.
     */
    private void update_9_0_0_to_10_0_0() throws SQLException {
        if (isMigrationDone("migration_10_0_0_component_plate_activators")) {
            return;
        }
        // On SQLite, close the current connection so the migration runs on a fresh one.
        if (isSqlLite) {
            try {
                // A close failure is ignored. A closed connection fails isValid, so
                // ensureConnectionOpen below opens a new one either way.
                if (connection != null && !connection.isClosed()) {
                    connection.close();
                }
            } catch (SQLException e) {
                // ignored: a new connection is opened below
            }
        }
        ensureConnectionOpen();
        // The rename happens only when the old name is present and the new one absent. A database
        // that has neither column falls through to the check below.
        if (isColumnInTable("activable_by_players", "component") && !isColumnInTable("plate_activators", "component")) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                    "Migration 9.0.0 → 10.0.0: renaming activable_by_players to plate_activators.");
            String statement = isSqlLite
                    ? "ALTER TABLE component RENAME COLUMN `activable_by_players` TO `plate_activators`"
                    : "ALTER TABLE component CHANGE COLUMN `activable_by_players` `plate_activators` int(11) NOT NULL DEFAULT 0";
            try (Statement stmt = connection.createStatement()) {
                stmt.execute(statement);
            }
        }
        if (!isColumnInTable("plate_activators", "component")) {
            // The column is still missing: fail instead of marking the migration done.
            throw new SQLException("Migration 10.0.0 failed: the component table still has no"
                    + " plate_activators column, so components can be neither read nor saved."
                    + " If the database user is not allowed to ALTER TABLE, grant it and restart"
                    + " — the migration will run again.");
        }
        markMigrationDone("migration_10_0_0_component_plate_activators");
    }

    /**
     * Migrates a single TEXT duration column to INTEGER milliseconds using the
     * add-new/convert/drop-old/rename strategy.
     * If only "column_ms" exists, only the rename step is done.
     * The new column is named {@code <column>_ms}, then renamed to {@code <column>}
     * after dropping the old TEXT column.
     *
     * @param table  the table containing the column
     * @param column the column to migrate
     * @throws SQLException if any DDL or DML fails
     */
    private void migrateDurationColumn(String table, String column) throws SQLException {
        String msColumn = column + "_ms";
        // Close the current connection so a fresh one is opened below.
        try { if (connection != null && !connection.isClosed()) connection.close(); } catch (SQLException ignored) {}
        ensureConnectionOpen();
        boolean originalExists = isColumnInTable(column, table);
        boolean msExists = isColumnInTable(msColumn, table);
        // There are four possible states. Neither column means skip. Only _ms means rename only.
        // Both present means an interrupted earlier run, which repopulates, drops and renames
        // without adding again. Only the original means the full sequence.
        if (!originalExists && !msExists) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING,
                    "Migration skipped: neither " + column + " nor " + msColumn + " found in " + table + ".");
            return;
        }
        if (!originalExists && msExists) {
            // Original column gone, _ms present: only the rename is left.
            try (Statement stmt = connection.createStatement()) {
                // This is the state left when an earlier run dropped the TEXT column but stopped
                // before the rename.
                stmt.execute("ALTER TABLE " + table + " RENAME COLUMN " + msColumn + " TO " + column);
            }
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                    "Migrated " + table + "." + column + " from TEXT to INTEGER (ms) [resumed partial migration].");
            return;
        }
        // originalExists == true: add _ms column if missing, populate it, then clean up.
        if (!msExists) {
            // MySQL uses BIGINT because a 32 bit INT tops out at about 24.8 days of milliseconds.
            // SQLite INTEGER is already 64 bit. first_run_won_duration stays nullable, as it is
            // created: null means the first run is not won yet.
            String addColType = (isSqlLite ? "INTEGER" : "BIGINT")
                    + (column.equals("first_run_won_duration") ? "" : " NOT NULL DEFAULT 0");
            // ADD COLUMN with a NOT NULL DEFAULT gives every existing row 0 until the UPDATE below
            // overwrites it.
            try (Statement stmt = connection.createStatement()) {
                stmt.execute("ALTER TABLE " + table + " ADD COLUMN " + msColumn + " " + addColType);
            }
        }
        // Populate: read ISO-8601 TEXT, parse to Duration, write millis to the _ms column. Each
        // distinct value is written to every row holding it, since MySQL has no rowid.
        try (Statement readStmt = connection.createStatement();
             ResultSet rs = readStmt.executeQuery("SELECT DISTINCT " + column + " FROM " + table);
             PreparedStatement updatePs = connection.prepareStatement(
                     "UPDATE " + table + " SET " + msColumn + " = ? WHERE " + column + " = ?")) {
            // Example: "PT1M30.5S" parses to 90500, and "90500" is taken as 90500 as it is. Each
            // distinct value is queued in one batch, which runs once after the loop.
            while (rs.next()) {
                String isoValue = rs.getString(1);
                long millis = 0L;
                if (isoValue != null && !isoValue.isBlank()) {
                    try {
                        // A value that cannot be parsed, whether non-ISO text or a number too
                        // large for a long, is logged and stored as 0. Blank values become 0
                        // without a warning, NULL values keep the column's default. Digits alone
                        // are milliseconds already, from a column an interrupted run converted.
                        millis = isoValue.matches("\\d+")
                                ? Long.parseLong(isoValue) : Duration.parse(isoValue).toMillis();
                    } catch (Exception e) {
                        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING,
                                "Could not parse duration '" + isoValue + "' in " + table + "."
                                + column + ", defaulting to 0.");
                    }
                }
                updatePs.setLong(1, millis);
                // The old text is used as the match key. Rows holding NULL never match "= ?",
                // which is why they keep the _ms column's default.
                updatePs.setString(2, isoValue);
                updatePs.addBatch();
            }
            updatePs.executeBatch();
        }
        // Drop the old TEXT column.
        try (Statement stmt = connection.createStatement()) {
            // The drop runs only after every distinct value has been written. If the run stops
            // before this point, the original column remains, and the next run repopulates from
            // it.
            stmt.execute("ALTER TABLE " + table + " DROP COLUMN " + column);
        }
        // Rename _ms → original name.
        try (Statement stmt = connection.createStatement()) {
            // If the run stops between the drop and this rename, only the _ms column is left,
            // which the resume path above handles.
            stmt.execute("ALTER TABLE " + table + " RENAME COLUMN " + msColumn + " TO " + column);
        }
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.INFO,
                "Migrated " + table + "." + column + " from TEXT to INTEGER (ms).");
    }

    /**
     * Upserts by key, so marking the same migration twice leaves a single entry with the value
     * "done".
     */
    private void markMigrationDone(String migrationKey) {
        DatabaseConfigurationEntity entity = new DatabaseConfigurationEntity();
        entity.setKey(migrationKey);
        entity.setValue("done");
        DatabaseConfigurationRepository.upsert(entity, isSqlLite);
    }

    private boolean isMigrationDone(String migrationKey) {
        // Only the key's existence counts; the stored value is never read.
        return DatabaseConfigurationRepository.exists(migrationKey);
    }

}
