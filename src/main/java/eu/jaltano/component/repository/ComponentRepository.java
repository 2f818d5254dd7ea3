/*
 * Reads and writes rows of the component table over JDBC, mapping each row to and from a
 * ComponentEntity. Every method is static and fetches its own connection from the plugin's
 * database, then closes the statement, result set and connection in a finally block. SQL errors
 * are logged through Errors rather than thrown, so callers get an empty collection, zero or -1
 * instead of an exception. getCreateTableStatement supplies the table layout whose column names
 * the read, insert and update methods depend on. Deleting a component also removes its scheduled
 * actions, and one batch loader attaches scheduled actions to components loaded by area.
 */
package eu.jaltano.component.repository;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.common.database.Errors;
import eu.jaltano.component.entity.ComponentEntity;
import eu.jaltano.component.scheduledactions.entity.ScheduledActionEntity;
import eu.jaltano.component.scheduledactions.repository.ScheduledActionRepository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

/**
 * Handle methods that need to interact with the component table
 */
public class ComponentRepository {
    /**
     * Create the create table query for a component table.
     *
     * @param isSqlLite {@code true} if we have to provide a query for sqlLite
     *                  database, {@code false} for a my sql.
     * @return {@link String} containing a query compatible with the database
     * configuration.
     */
    public static String getCreateTableStatement(boolean isSqlLite) {
        // SQLite variant of the table. `_id INTEGER PRIMARY KEY` makes SQLite assign the id itself
        // on insert, which create relies on to read back a generated key. Here area_id is NOT NULL
        // while lightLevel and material are nullable; the MySQL variant below has the opposite
        // nullability for these three columns. Any column added here must also be added to the
        // MySQL variant and to the mapping and binding code in this class.
        final String sqLiteQuery = """
                CREATE TABLE IF NOT EXISTS %s (
                    `_id` INTEGER PRIMARY KEY,
                    `area_id` INTEGER NOT NULL,
                    `type` TEXT NOT NULL,
                    `x` REAL NOT NULL,
                    `y` REAL NOT NULL,
                    `z` REAL NOT NULL,
                    `face` TEXT,
                    `rotationX` FLOAT,
                    `rotationY` FLOAT,
                    `rotationZ` FLOAT,
                    `min` INTEGER,
                    `max` INTEGER,
                    `color` INTEGER,
                    `songFileName` TEXT,
                    `loopmode` INTEGER,
                    `stopOnExit` INTEGER,
                    `mode` TEXT,
                    `corresponding_lock_area_id` INTEGER,
                    `corresponding_lock_component_id` INTEGER,
                    `locations` TEXT,
                    `vectorX` REAL NOT NULL,
                    `vectorY` REAL NOT NULL,
                    `vectorZ` REAL NOT NULL,
                    `lightLevel` INTEGER,
                    `material` TEXT,
                    `block_data` TEXT,
                    `letPassLaser` INTEGER,
                    `leaderboard_criteria` TEXT,
                    `target_activable_component_id` INTEGER DEFAULT -1,
                    `target_activable_inverted` INTEGER DEFAULT 0,
                    `min_state_hold_ticks` INTEGER DEFAULT 0,
                    `min_condition_met_ticks` INTEGER DEFAULT 0,
                    `cage_snapshot` BLOB,
                    `cube_type` INTEGER NOT NULL DEFAULT 0,
                    `plate_activators` INTEGER NOT NULL DEFAULT 0,
                    `destroy_cubes` INTEGER NOT NULL DEFAULT 0,
                    `destroy_portals` INTEGER NOT NULL DEFAULT 0,
                    `death` INTEGER NOT NULL DEFAULT 0,
                    `teleport_to_area_spawn` INTEGER NOT NULL DEFAULT 0,
                    `cube_config` TEXT,
                    `rights_value` INTEGER NOT NULL DEFAULT 0,
                    `rights_set` INTEGER NOT NULL DEFAULT 0
                );
                """;
        // MySQL variant with the same column names and order as the SQLite text. AUTO_INCREMENT
        // supplies the generated `_id`. The rights and cube columns are NOT NULL with default 0,
        // so rows inserted without them still read back as 0.
        final String mySqlQuery = """
                CREATE TABLE IF NOT EXISTS %s (
                    `_id` int(11) NOT NULL AUTO_INCREMENT PRIMARY KEY,
                    `area_id` int(11) DEFAULT NULL,
                    `type` text COLLATE utf8_bin NOT NULL,
                    `x` double NOT NULL,
                    `y` double NOT NULL,
                    `z` double NOT NULL,
                    `face` text COLLATE utf8_bin,
                    `rotationX` float DEFAULT NULL,
                    `rotationY` float DEFAULT NULL,
                    `rotationZ` float DEFAULT NULL,
                    `min` int(11) DEFAULT NULL,
                    `max` int(11) DEFAULT NULL,
                    `color` int(2) DEFAULT NULL,
                    `songFileName` text COLLATE utf8_bin,
                    `loopmode` int(1) DEFAULT NULL,
                    `stopOnExit` int(1) DEFAULT NULL,
                    `mode` text COLLATE utf8_bin,
                    `corresponding_lock_area_id` int(11),
                    `corresponding_lock_component_id` int(11),
                    `locations` text COLLATE utf8_bin,
                    `vectorX` double NOT NULL,
                    `vectorY` double NOT NULL,
                    `vectorZ` double NOT NULL,
                    `lightLevel` int(11) NOT NULL,
                    `material` text COLLATE utf8_bin NOT NULL,
                    `block_data` text COLLATE utf8_bin,
                    `letPassLaser` int(1) DEFAULT NULL,
                    `leaderboard_criteria` text COLLATE utf8_bin,
                    `target_activable_component_id` int(11) DEFAULT -1,
                    `target_activable_inverted` int(1) DEFAULT 0,
                    `min_state_hold_ticks` int(11) DEFAULT 0,
                    `min_condition_met_ticks` int(11) DEFAULT 0,
                    `cage_snapshot` longblob,
                    `cube_type` int(11) NOT NULL DEFAULT 0,
                    `plate_activators` int(11) NOT NULL DEFAULT 0,
                    `destroy_cubes` int(1) NOT NULL DEFAULT 0,
                    `destroy_portals` int(1) NOT NULL DEFAULT 0,
                    `death` int(1) NOT NULL DEFAULT 0,
                    `teleport_to_area_spawn` int(1) NOT NULL DEFAULT 0,
                    `cube_config` text COLLATE utf8_bin,
                    `rights_value` int(11) NOT NULL DEFAULT 0,
                    `rights_set` int(11) NOT NULL DEFAULT 0
                );
                """;
        // The flag only picks between the two dialect texts; both share one `%s` placeholder for
        // the table name.
        String query = isSqlLite ? sqLiteQuery : mySqlQuery;

        // formatted treats the whole text block as a format string and replaces `%s` with
        // "component". A literal percent sign added to either query would have to be written as
        // `%%`, or formatting would fail or change the SQL.
        return query.formatted("component");
    }

    /**
     * Loads every component row without filtering by area. It is the unfiltered counterpart of
     * findAllByAreaIds and maps columns the same way, so both mappings must change together when a
     * column is added.
     */
    public static List<ComponentEntity> findAll() {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();

        List<ComponentEntity> components = new ArrayList<>();
        PreparedStatement psComponent = null;
        ResultSet rsComponent = null;
        Connection conn  = null;
        try {
            // A fresh connection is taken per call and closed in the finally block; no connection
            // is kept between calls.
            conn = plugin.getPluginDatabase().getSQLConnection();
            String query = "SELECT * FROM component;";
            psComponent = conn.prepareStatement(query);

            rsComponent = psComponent.executeQuery();

            // Each row becomes a new entity. If an SQLException is thrown partway through, the
            // rows already mapped stay in the list and that partial list is returned.
            while (rsComponent.next()) {
                ComponentEntity component = new ComponentEntity();
                // JDBC getInt and getDouble return 0 for SQL NULL, so nullable numeric columns
                // such as min, max, color or the lock ids come back as 0, not null. getString
                // returns null for NULL text columns.
                component.setId(rsComponent.getInt("_id"));
                component.setAreaId(rsComponent.getInt("area_id"));
                component.setType(rsComponent.getString("type"));
                component.setX(rsComponent.getDouble("x"));
                component.setY(rsComponent.getDouble("y"));
                component.setZ(rsComponent.getDouble("z"));
                component.setFace(rsComponent.getString("face"));
                component.setRotationX(rsComponent.getFloat("rotationX"));
                component.setRotationY(rsComponent.getFloat("rotationY"));
                component.setRotationZ(rsComponent.getFloat("rotationZ"));
                component.setMin(rsComponent.getInt("min"));
                component.setMax(rsComponent.getInt("max"));
                component.setColor(rsComponent.getInt("color"));
                component.setSongFileName(rsComponent.getString("songFileName"));
                // getBoolean turns 0 or NULL into false and a non-zero number into true, matching
                // how setBoolean writes these flags in create and update.
                component.setLoopMode(rsComponent.getBoolean("loopmode"));
                component.setStopOnExit(rsComponent.getBoolean("stopOnExit"));
                component.setMode(rsComponent.getString("mode"));
                component.setCorrespondingComponentAreaId(rsComponent.getInt("corresponding_lock_area_id"));
                component.setCorrespondingComponentId(rsComponent.getInt("corresponding_lock_component_id"));
                component.setLocations(rsComponent.getString("locations"));
                component.setVectorX(rsComponent.getDouble("vectorX"));
                component.setVectorY(rsComponent.getDouble("vectorY"));
                component.setVectorZ(rsComponent.getDouble("vectorZ"));
                component.setLightLevel(rsComponent.getInt("lightLevel"));
                component.setMaterial(rsComponent.getString("material"));
                component.setBlockData(rsComponent.getString("block_data"));
                component.setLetPassLaser(rsComponent.getBoolean("letPassLaser"));
                component.setLeaderboardCriteria(rsComponent.getString("leaderboard_criteria"));
                component.setTargetActivableComponentId(rsComponent.getInt("target_activable_component_id"));
                // Unlike the getBoolean flags, this one counts as true only when the stored
                // integer is exactly 1; a value of 2 would read as false here but as true through
                // getBoolean.
                component.setTargetActivableInverted(rsComponent.getInt("target_activable_inverted") == 1);
                component.setMinStateHoldTicks(rsComponent.getInt("min_state_hold_ticks"));
                component.setMinConditionMetTicks(rsComponent.getInt("min_condition_met_ticks"));
                // The blob is read as raw bytes and is null when the column is NULL, which is the
                // case for rows created without a cage snapshot.
                component.setCageSnapshot(rsComponent.getBytes("cage_snapshot"));
                component.setCubeType(rsComponent.getInt("cube_type"));
                component.setPlateActivators(rsComponent.getInt("plate_activators"));
                component.setDestroyCubes(rsComponent.getBoolean("destroy_cubes"));
                component.setDestroyPortals(rsComponent.getBoolean("destroy_portals"));
                component.setDeath(rsComponent.getBoolean("death"));
                component.setTeleportToAreaSpawn(rsComponent.getBoolean("teleport_to_area_spawn"));
                component.setCubeConfig(rsComponent.getString("cube_config"));
                // rights_value and rights_set are bit fields that the two rights methods below
                // change in bulk with bitwise SQL.
                component.setRightsValue(rsComponent.getInt("rights_value"));
                component.setRightsSet(rsComponent.getInt("rights_set"));

                components.add(component);
            }
            psComponent.close();

        } catch (SQLException ex) {
            // The error is logged, not rethrown, so the caller cannot tell a failed query from an
            // empty or partial table.
            Errors.logSQLException(plugin, ex);
        } finally {
            try {
                if (psComponent != null)
                    psComponent.close();
                if (rsComponent != null)
                    rsComponent.close();
                if (conn != null)
                    conn.close();
            } catch (SQLException ex) {
                Errors.logSQLCloseException(plugin, ex);
            }
        }
        // Never null: an empty list when the table is empty or the query fails before any row is
        // read.
        return components;
    }


    /**
     * Overwrites every stored column of the row whose `_id` equals the entity's id, except
     * area_id, which only reassignAreaId changes. If no row has that id, the update matches
     * nothing and nothing is reported.
     */
    public static void update(ComponentEntity componentEntity) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        Connection conn = null;
        PreparedStatement psComponent = null;
        try {
            conn = plugin.getPluginDatabase().getSQLConnection();
            // The placeholder order here differs from the INSERT in create (face comes after the
            // rotations and locations after the vectors), so the index numbers below are specific
            // to this query.
            String query = "UPDATE component SET type = ?, x = ?, y = ?, z = ?, rotationX = ?, rotationY = ?, rotationZ = ?, face = ?, min = ?, max = ?, color = ?, songFileName = ?, loopmode = ?, stopOnExit = ?, mode = ?, corresponding_lock_area_id = ?,corresponding_lock_component_id = ?, vectorX = ?, vectorY = ?, vectorZ = ?, locations = ?, lightLevel = ?, material = ?, block_data = ?, letPassLaser = ?, leaderboard_criteria = ?, target_activable_component_id = ?, target_activable_inverted = ?, min_state_hold_ticks = ?, min_condition_met_ticks = ?, cage_snapshot = ?, cube_type = ?, plate_activators = ?, destroy_cubes = ?, destroy_portals = ?, death = ?, teleport_to_area_spawn = ?, cube_config = ?, rights_value = ?, rights_set = ? WHERE _id = ?";
            psComponent = conn.prepareStatement(query);

            // Parameter indexes 1 to 40 follow the SET list left to right and 41 is the WHERE id;
            // inserting a column in the middle means renumbering every later index.
            psComponent.setString(1, componentEntity.getType());
            psComponent.setDouble(2, componentEntity.getX());
            psComponent.setDouble(3, componentEntity.getY());
            psComponent.setDouble(4, componentEntity.getZ());
            // Rotations are float in the entity and in the table but are bound as doubles; the
            // widening from float to double keeps the value exact.
            psComponent.setDouble(5, componentEntity.getRotationX());
            psComponent.setDouble(6, componentEntity.getRotationY());
            psComponent.setDouble(7, componentEntity.getRotationZ());
            psComponent.setString(8, componentEntity.getFace());
            psComponent.setInt(9, componentEntity.getMin());
            psComponent.setInt(10, componentEntity.getMax());
            psComponent.setInt(11, componentEntity.getColor());
            psComponent.setString(12, componentEntity.getSongFileName());
            psComponent.setBoolean(13, componentEntity.isLoopMode());
            psComponent.setBoolean(14, componentEntity.isStopOnExit());
            psComponent.setString(15, componentEntity.getMode());
            psComponent.setInt(16, componentEntity.getCorrespondingComponentAreaId());
            psComponent.setInt(17, componentEntity.getCorrespondingComponentId());
            psComponent.setDouble(18, componentEntity.getVectorX());
            psComponent.setDouble(19, componentEntity.getVectorY());
            psComponent.setDouble(20, componentEntity.getVectorZ());
            psComponent.setString(21, componentEntity.getLocations());
            psComponent.setInt(22, componentEntity.getLightLevel());
            psComponent.setString(23, componentEntity.getMaterial());
            psComponent.setString(24, componentEntity.getBlockData());
            psComponent.setBoolean(25, componentEntity.getLetPassLaser());
            psComponent.setString(26, componentEntity.getLeaderboardCriteria());
            psComponent.setInt(27, componentEntity.getTargetActivableComponentId());
            // Bound with setBoolean, which stores 1 or 0, so the `== 1` check in the readers sees
            // true exactly when this was true.
            psComponent.setBoolean(28, componentEntity.isTargetActivableInverted());
            psComponent.setInt(29, componentEntity.getMinStateHoldTicks());
            psComponent.setInt(30, componentEntity.getMinConditionMetTicks());
            psComponent.setBytes(31, componentEntity.getCageSnapshot());
            psComponent.setInt(32, componentEntity.getCubeType());
            psComponent.setInt(33, componentEntity.getPlateActivators());
            psComponent.setBoolean(34, componentEntity.isDestroyCubes());
            psComponent.setBoolean(35, componentEntity.isDestroyPortals());
            psComponent.setBoolean(36, componentEntity.isDeath());
            psComponent.setBoolean(37, componentEntity.isTeleportToAreaSpawn());
            psComponent.setString(38, componentEntity.getCubeConfig());
            psComponent.setInt(39, componentEntity.getRightsValue());
            psComponent.setInt(40, componentEntity.getRightsSet());
            // The id goes last because the WHERE clause follows all 40 SET placeholders.
            psComponent.setInt(41, componentEntity.getId());
            psComponent.executeUpdate();
            psComponent.close();

        } catch (SQLException ex) {
            // The statement text is logged before the exception so the failing query can be
            // inspected; psComponent is null when the connection or prepare step itself failed.
            if (psComponent != null) {
                plugin.getLogger().log(Level.SEVERE, "Query:\n{0}", psComponent.toString());
            }
            Errors.logSQLException(plugin, ex);
        } finally {
            try {
                if (psComponent != null)
                    psComponent.close();
                if (conn != null)
                    conn.close();
            } catch (SQLException ex) {
                Errors.logSQLCloseException(plugin, ex);
            }
        }
    }

    /**
     * Moves every component from one area to another in a single UPDATE, for example all rows with
     * area_id 4 become area_id 9. When both ids are equal the rows are left as they are. Failures
     * are logged and not reported to the caller.
     */
    public static void reassignAreaId(int fromAreaId, int toAreaId) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = plugin.getPluginDatabase().getSQLConnection();
            // Only area_id is changed; corresponding_lock_area_id references to the old area are
            // updated separately by reassignCorrespondingLockAreaId.
            String query = "UPDATE component SET area_id = ? WHERE area_id = ?";
            ps = conn.prepareStatement(query);
            ps.setInt(1, toAreaId);
            ps.setInt(2, fromAreaId);
            ps.executeUpdate();
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        } finally {
            try {
                if (ps != null) ps.close();
                if (conn != null) conn.close();
            } catch (SQLException ex) {
                Errors.logSQLCloseException(plugin, ex);
            }
        }
    }

    /**
     * Masks the rights value and rights set of every component of
     * {@code componentType} in the given area with {@code keepMask}.
     *
     * @return the number of updated rows, 0 on error
     */
    public static int clearEditRightOverride(int areaId, String componentType, int keepMask) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = plugin.getPluginDatabase().getSQLConnection();
            // The same mask is ANDed into both bit fields, so every bit cleared in keepMask is
            // cleared in the value and in the explicit marker alike. Example: keepMask 13 (binary
            // 1101), rights_value 6 (0110) and rights_set 3 (0011) become 4 (0100) and 1 (0001).
            // Once a bit is gone from rights_set, freezeInheritedEditRight treats that right as
            // not yet explicit.
            String query = "UPDATE component SET rights_value = rights_value & ?, rights_set = rights_set & ? WHERE area_id = ? AND type = ?";
            ps = conn.prepareStatement(query);
            ps.setInt(1, keepMask);
            ps.setInt(2, keepMask);
            ps.setInt(3, areaId);
            // Only rows matching both the area and the exact type string are changed.
            ps.setString(4, componentType);
            // executeUpdate returns the number of rows that matched, which becomes the method's
            // result.
            return ps.executeUpdate();
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
            return 0;
        } finally {
            try {
                if (ps != null) ps.close();
                if (conn != null) conn.close();
            } catch (SQLException ex) {
                Errors.logSQLCloseException(plugin, ex);
            }
        }
    }

    /**
     * Makes the right of {@code rightBit} explicit, set to {@code valueBit}, for every
     * component of {@code componentType} in the given area that does not already
     * have it explicit.
     *
     * @return the number of updated rows, 0 on error
     */
    public static int freezeInheritedEditRight(int areaId, String componentType, int rightBit,
            int keepMask, int valueBit) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = plugin.getPluginDatabase().getSQLConnection();
            // Only rows whose rights_set lacks rightBit are touched, so a second call with the
            // same arguments changes nothing. Example: rightBit 4, keepMask -5 (all bits except 4)
            // and valueBit 4 turn rights_value 3 and rights_set 1 into 7 and 5. For the row to
            // hold exactly the requested right, keepMask should clear rightBit and valueBit should
            // be 0 or rightBit.
            String query = "UPDATE component SET rights_value = (rights_value & ?) | ?, rights_set = rights_set | ? WHERE area_id = ? AND type = ? AND (rights_set & ?) = 0";
            ps = conn.prepareStatement(query);
            ps.setInt(1, keepMask);
            ps.setInt(2, valueBit);
            ps.setInt(3, rightBit);
            ps.setInt(4, areaId);
            ps.setString(5, componentType);
            // rightBit is bound twice: at index 3 to mark the right explicit, and at index 6 in
            // the WHERE filter that skips rows already marked.
            ps.setInt(6, rightBit);
            return ps.executeUpdate();
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
            return 0;
        } finally {
            try {
                if (ps != null) ps.close();
                if (conn != null) conn.close();
            } catch (SQLException ex) {
                Errors.logSQLCloseException(plugin, ex);
            }
        }
    }

    /**
     * Rewrites the lock-partner area reference in every component that points at fromAreaId,
     * whatever area the component itself belongs to. The lock component id is kept unchanged.
     */
    public static void reassignCorrespondingLockAreaId(int fromAreaId, int toAreaId) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = plugin.getPluginDatabase().getSQLConnection();
            // Rows whose corresponding_lock_area_id is NULL or another area are not matched and
            // keep their value.
            String query = "UPDATE component SET corresponding_lock_area_id = ? WHERE corresponding_lock_area_id = ?";
            ps = conn.prepareStatement(query);
            ps.setInt(1, toAreaId);
            ps.setInt(2, fromAreaId);
            ps.executeUpdate();
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        } finally {
            try {
                if (ps != null) ps.close();
                if (conn != null) conn.close();
            } catch (SQLException ex) {
                Errors.logSQLCloseException(plugin, ex);
            }
        }
    }

    /**
     * Deletes one component by primary key after deleting its scheduled actions. The two deletes
     * go through separate calls with no shared transaction, so if the component delete fails the
     * scheduled actions are already gone.
     */
    public static void deleteById(int componentId) {
        // Scheduled actions are removed before the component row, through their own repository.
        ScheduledActionRepository.removeByComponentId(componentId);
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        Connection conn = null;
        PreparedStatement psRemoveComponent = null;
        try {
            conn = plugin.getPluginDatabase().getSQLConnection();
            // Deleting an id that does not exist matches no row and is not reported.
            String query = "DELETE FROM component WHERE _id = ?";
            psRemoveComponent = conn.prepareStatement(query);
            psRemoveComponent.setInt(1, componentId);
            psRemoveComponent.executeUpdate();
            psRemoveComponent.close();
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        } finally {
            try {
                if (psRemoveComponent != null) psRemoveComponent.close();
                if (conn != null) conn.close();
            } catch (SQLException ex) {
                Errors.logSQLCloseException(plugin, ex);
            }
        }
    }

    /**
     * Inserts a new row from the entity and returns the id the database assigned. The entity's own
     * id is not bound, so any id it already holds is ignored.
     */
    public static int create(ComponentEntity entity) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        Connection conn = null;
        PreparedStatement psComponent = null;
        // Stays -1 when any SQL step fails, which is how callers can tell the insert did not
        // happen.
        int componentId = -1;
        try {
            conn = plugin.getPluginDatabase().getSQLConnection();
            // 41 columns and 41 placeholders. area_id comes first and face sits before the
            // rotations, unlike in update, so the bind indexes below follow this column list only.
            String query = "INSERT INTO component (area_id,type,x,y,z,face,rotationX,rotationY,rotationZ,min,max,color,songFileName,loopmode,stopOnExit,mode,corresponding_lock_area_id,corresponding_lock_component_id,vectorX,vectorY,vectorZ,locations,lightLevel,material,block_data,letPassLaser,leaderboard_criteria,target_activable_component_id,target_activable_inverted,min_state_hold_ticks,min_condition_met_ticks,cage_snapshot,cube_type,plate_activators,destroy_cubes,destroy_portals,death,teleport_to_area_spawn,cube_config,rights_value,rights_set)"
                    +" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // RETURN_GENERATED_KEYS asks the driver to expose the `_id` that the database assigns,
            // which is read back after executeUpdate.
            psComponent = conn.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);

            psComponent.setInt(1, entity.getAreaId());
            psComponent.setString(2, entity.getType());
            psComponent.setDouble(3, entity.getX());
            psComponent.setDouble(4, entity.getY());
            psComponent.setDouble(5, entity.getZ());
            psComponent.setString(6, entity.getFace());
            psComponent.setDouble(7, entity.getRotationX());
            psComponent.setDouble(8, entity.getRotationY());
            psComponent.setDouble(9, entity.getRotationZ());
            psComponent.setInt(10, entity.getMin());
            psComponent.setInt(11, entity.getMax());
            psComponent.setInt(12, entity.getColor());
            psComponent.setString(13, entity.getSongFileName());
            psComponent.setBoolean(14, entity.isLoopMode());
            psComponent.setBoolean(15, entity.isStopOnExit());
            psComponent.setString(16, entity.getMode());
            psComponent.setInt(17, entity.getCorrespondingComponentAreaId());
            psComponent.setInt(18, entity.getCorrespondingComponentId());
            psComponent.setDouble(19, entity.getVectorX());
            psComponent.setDouble(20, entity.getVectorY());
            psComponent.setDouble(21, entity.getVectorZ());
            psComponent.setString(22, entity.getLocations());
            psComponent.setInt(23, entity.getLightLevel());
            psComponent.setString(24, entity.getMaterial());
            psComponent.setString(25, entity.getBlockData());
            psComponent.setBoolean(26, entity.getLetPassLaser());
            psComponent.setString(27, entity.getLeaderboardCriteria());
            psComponent.setInt(28, entity.getTargetActivableComponentId());
            psComponent.setBoolean(29, entity.isTargetActivableInverted());
            psComponent.setInt(30, entity.getMinStateHoldTicks());
            psComponent.setInt(31, entity.getMinConditionMetTicks());
            // A null snapshot is passed through to setBytes, which binds SQL NULL.
            psComponent.setBytes(32, entity.getCageSnapshot());
            psComponent.setInt(33, entity.getCubeType());
            psComponent.setInt(34, entity.getPlateActivators());
            psComponent.setBoolean(35, entity.isDestroyCubes());
            psComponent.setBoolean(36, entity.isDestroyPortals());
            psComponent.setBoolean(37, entity.isDeath());
            psComponent.setBoolean(38, entity.isTeleportToAreaSpawn());
            psComponent.setString(39, entity.getCubeConfig());
            psComponent.setInt(40, entity.getRightsValue());
            psComponent.setInt(41, entity.getRightsSet());

            psComponent.executeUpdate();

            // The single generated key row holds the new `_id` in column 1. The call to next must
            // come before getInt, which reads the current row.
            ResultSet rs = psComponent.getGeneratedKeys();
            rs.next();
            componentId = rs.getInt(1);

            psComponent.close();
        } catch (SQLException ex) {
            if (psComponent != null) {
                plugin.getLogger().log(Level.SEVERE, "Query:\n{0}", psComponent.toString());
            }
            Errors.logSQLException(plugin, ex);
        } finally {
            try {
                if (psComponent != null)
                    psComponent.close();
                if (conn != null)
                    conn.close();
            } catch (SQLException ex) {
                Errors.logSQLCloseException(plugin, ex);
            }
        }
        // The id of the new row, or -1 after a logged failure.
        return componentId;
    }

    /**
     * Loads all components belonging to any of the given area IDs in a single
     * SQL query.
     *
     * @param areaIds the set of area IDs to load components for
     * @return a map from area ID to list of its components; areas with no components
     *         are absent from the map
     */
    public static Map<Integer, List<ComponentEntity>> findAllByAreaIds(Set<Integer> areaIds) {
        // A null or empty set returns the empty map before any connection is opened, which also
        // avoids building an `IN ()` clause with no values.
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        Map<Integer, List<ComponentEntity>> result = new HashMap<>();
        if (areaIds == null || areaIds.isEmpty()) {
            return result;
        }
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = plugin.getPluginDatabase().getSQLConnection();
            // One placeholder per id joined with commas; for the set {3, 7, 9} the clause becomes
            // `area_id IN (?, ?, ?)`. Because the count comes from the set size, the loop below
            // binds exactly as many values as there are placeholders.
            String placeholders = areaIds.stream().map(id -> "?").collect(Collectors.joining(", "));
            String sql = "SELECT * FROM component WHERE area_id IN (" + placeholders + ")";
            ps = conn.prepareStatement(sql);
            int index = 1;
            // Indexes start at 1 as JDBC requires and advance once per id; the order of values
            // does not change the result of IN.
            for (Integer id : areaIds) {
                ps.setInt(index++, id);
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                ComponentEntity component = new ComponentEntity();
                // The area id is read once and used both for the entity and as the grouping key.
                int areaId = rs.getInt("area_id");
                // Same column mapping as findAll; the two must be kept identical when the schema
                // changes.
                component.setId(rs.getInt("_id"));
                component.setAreaId(areaId);
                component.setType(rs.getString("type"));
                component.setX(rs.getDouble("x"));
                component.setY(rs.getDouble("y"));
                component.setZ(rs.getDouble("z"));
                component.setFace(rs.getString("face"));
                component.setRotationX(rs.getFloat("rotationX"));
                component.setRotationY(rs.getFloat("rotationY"));
                component.setRotationZ(rs.getFloat("rotationZ"));
                component.setMin(rs.getInt("min"));
                component.setMax(rs.getInt("max"));
                component.setColor(rs.getInt("color"));
                component.setSongFileName(rs.getString("songFileName"));
                component.setLoopMode(rs.getBoolean("loopmode"));
                component.setStopOnExit(rs.getBoolean("stopOnExit"));
                component.setMode(rs.getString("mode"));
                component.setCorrespondingComponentAreaId(rs.getInt("corresponding_lock_area_id"));
                component.setCorrespondingComponentId(rs.getInt("corresponding_lock_component_id"));
                component.setLocations(rs.getString("locations"));
                component.setVectorX(rs.getDouble("vectorX"));
                component.setVectorY(rs.getDouble("vectorY"));
                component.setVectorZ(rs.getDouble("vectorZ"));
                component.setLightLevel(rs.getInt("lightLevel"));
                component.setMaterial(rs.getString("material"));
                component.setBlockData(rs.getString("block_data"));
                component.setLetPassLaser(rs.getBoolean("letPassLaser"));
                component.setLeaderboardCriteria(rs.getString("leaderboard_criteria"));
                component.setTargetActivableComponentId(rs.getInt("target_activable_component_id"));
                component.setTargetActivableInverted(rs.getInt("target_activable_inverted") == 1);
                component.setMinStateHoldTicks(rs.getInt("min_state_hold_ticks"));
                component.setMinConditionMetTicks(rs.getInt("min_condition_met_ticks"));
                component.setCageSnapshot(rs.getBytes("cage_snapshot"));
                component.setCubeType(rs.getInt("cube_type"));
                component.setPlateActivators(rs.getInt("plate_activators"));
                component.setDestroyCubes(rs.getBoolean("destroy_cubes"));
                component.setDestroyPortals(rs.getBoolean("destroy_portals"));
                component.setDeath(rs.getBoolean("death"));
                component.setTeleportToAreaSpawn(rs.getBoolean("teleport_to_area_spawn"));
                component.setCubeConfig(rs.getString("cube_config"));
                component.setRightsValue(rs.getInt("rights_value"));
                component.setRightsSet(rs.getInt("rights_set"));
                // Groups rows per area. A list is created only when an area has its first row, so
                // areas without components have no key at all.
                result.computeIfAbsent(areaId, k -> new ArrayList<>()).add(component);
            }
        } catch (SQLException ex) {
            // A failure keeps whatever rows were grouped before the exception, so the returned map
            // may be partial.
            Errors.logSQLException(plugin, ex);
        } finally {
            try {
                if (rs != null) rs.close();
                if (ps != null) ps.close();
                if (conn != null) conn.close();
            } catch (SQLException ex) {
                Errors.logSQLCloseException(plugin, ex);
            }
        }
        return result;
    }

    public static Map<Integer, List<ComponentEntity>> findAllByAreaIdFetchScheduledActions(Set<Integer> areaIds) {
        // Uses two queries in total, one for all components of the areas and one batch for all
        // their scheduled actions, instead of one query per component.
        Map<Integer, List<ComponentEntity>> componentsByArea = findAllByAreaIds(areaIds);

        // Collect all component IDs across all areas
        Set<Integer> componentIds = componentsByArea.values().stream()
                .flatMap(Collection::stream)
                .map(ComponentEntity::getId)
                .collect(Collectors.toSet());

        // Batch load all scheduled actions
        Map<Integer, List<ScheduledActionEntity>> actionsByComponentId = ScheduledActionRepository.findScheduledActionEntityByIDs(componentIds);

        // Assign back to the corresponding ComponentEntity
        for (List<ComponentEntity> componentList : componentsByArea.values()) {
            for (ComponentEntity component : componentList) {
                // Components without actions get a new empty list. getOrDefault evaluates new
                // ArrayList on every call, so no two components share the same list.
                List<ScheduledActionEntity> actions = actionsByComponentId.getOrDefault(component.getId(), new ArrayList<>());
                component.setScheduledActions(actions);
            }
        }

        return componentsByArea;
    }

    /**
     * Returns the total number of component rows. The result is 0 both for an empty table and
     * after a logged failure.
     */
    public static int countAllComponents() {
        int total = 0;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = JaltaNoPlugin.getInstance().getPluginDatabase().getSQLConnection();
            ps = conn.prepareStatement("SELECT COUNT(*) FROM component;");
            rs = ps.executeQuery();
            // COUNT(*) always yields one row; the check only guards the read.
            if (rs.next()) {
                total = rs.getInt(1);
            }
        } catch (SQLException e) {
            Errors.logSQLException(JaltaNoPlugin.getInstance(), e);
        } finally {
            try {
                if (rs != null) rs.close();
                if (ps != null) ps.close();
                if (conn != null) conn.close();
            } catch (SQLException e) {
                Errors.logSQLCloseException(JaltaNoPlugin.getInstance(), e);
            }
        }
        return total;
    }

    /**
     * Counts components per area and per type with a single grouped query. Example: area 5 holding
     * two rows of one type and one row of another yields a map from 5 to those two types with the
     * counts 2 and 1.
     */
    public static Map<Integer, Map<String, Integer>> countComponentsByTypeByAreaIds(Set<Integer> areaIds) {
        Map<Integer, Map<String, Integer>> result = new HashMap<>();
        // Same early return as findAllByAreaIds; it keeps the SQL from ever having an empty IN
        // list.
        if (areaIds == null || areaIds.isEmpty()) {
            return result;
        }
        
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = JaltaNoPlugin.getInstance().getPluginDatabase().getSQLConnection();
            String placeholders = areaIds.stream().map(id -> "?").collect(Collectors.joining(", "));
            // GROUP BY area_id, type returns one row per distinct pair, and the alias count is
            // read back by name below.
            String sql = "SELECT area_id, type, COUNT(*) as count FROM component WHERE area_id IN ("
                    + placeholders + ") GROUP BY area_id, type";
            ps = conn.prepareStatement(sql);
            int index = 1;
            for (Integer id : areaIds) {
                ps.setInt(index++, id);
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                int areaId = rs.getInt("area_id");
                String type = rs.getString("type");
                int count = rs.getInt("count");
                // Each pair occurs once in the grouped result, so put never overwrites a count.
                // Areas with no components are absent, not mapped to an empty map.
                result.computeIfAbsent(areaId, k -> new HashMap<>()).put(type, count);
            }
        } catch (SQLException e) {
            Errors.logSQLException(JaltaNoPlugin.getInstance(), e);
        } finally {
            try {
                if (rs != null) rs.close();
                if (ps != null) ps.close();
                if (conn != null) conn.close();
            } catch (SQLException e) {
                Errors.logSQLCloseException(JaltaNoPlugin.getInstance(), e);
            }
        }
        return result;
    }

    /**
     * Counts components of each type across the whole table, whatever their area. An empty table
     * or a failed query yields an empty map.
     */
    public static HashMap<String, Integer> countOccurenceComponents() {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        HashMap<String, Integer> map = new HashMap<>();
        try {
            conn = JaltaNoPlugin.getInstance().getPluginDatabase().getSQLConnection();
            // Grouping only by type merges all areas, so one type string maps to one total.
            ps = conn.prepareStatement("SELECT type, COUNT(*) as count FROM component GROUP BY type");
            rs = ps.executeQuery();
            while (rs.next()) {
                String type = rs.getString("type");
                int count = rs.getInt("count");
                // The type column is NOT NULL in both schemas, so each key is a real type string.
                map.put(type, count);
            }
        } catch (SQLException e) {
            Errors.logSQLException(JaltaNoPlugin.getInstance(), e);
        } finally {
            try {
                if (rs != null) rs.close();
                if (ps != null) ps.close();
                if (conn != null) conn.close();
            } catch (SQLException e) {
                Errors.logSQLCloseException(JaltaNoPlugin.getInstance(), e);
            }
        }
        return map;
    }
}
