package eu.jaltano.area.repository;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.entity.AreaEntity;
import eu.jaltano.area.entity.UnloadedAreaEntityView;
import eu.jaltano.area.entity.VictoryAreaEntity;
import eu.jaltano.common.database.Errors;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * The area table, with the victory_area rows of each area.
 */
public final class AreaRepository {

    private static final String COLUMNS = "world, minX, minY, minZ, maxX, maxY, maxZ, vrotation, hrotation, "
            + "cvrotation, chrotation, lsvrotation, lshrotation, lrvrotation, lrhrotation, arspheresizing, "
            + "ms_handle_mirror, component_info_enabled, checkpointX, checkpointY, checkpointZ, checkpointPitch, "
            + "checkpointYaw, mode, minRange, maxRange, target_activable_component_id, target_activable_inverted, "
            + "min_condition_met_ticks, min_state_hold_ticks";

    private AreaRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS area (`_id` INTEGER PRIMARY KEY, `world` TEXT NOT NULL, `minX` REAL NOT NULL, `minY` REAL NOT NULL, `minZ` REAL NOT NULL, `maxX` REAL NOT NULL, `maxY` REAL NOT NULL, `maxZ` REAL NOT NULL, `vrotation` INTEGER NOT NULL DEFAULT 0, `hrotation` INTEGER NOT NULL DEFAULT 0, `cvrotation` INTEGER NOT NULL DEFAULT 0, `chrotation` INTEGER NOT NULL DEFAULT 0, `lsvrotation` INTEGER NOT NULL DEFAULT 0, `lshrotation` INTEGER NOT NULL DEFAULT 0, `lrvrotation` INTEGER NOT NULL DEFAULT 0, `lrhrotation` INTEGER NOT NULL DEFAULT 0, `arspheresizing` INTEGER NOT NULL DEFAULT 0, `checkpointX` REAL DEFAULT 0, `checkpointY` REAL DEFAULT 0, `checkpointZ` REAL DEFAULT 0, `checkpointPitch` FLOAT, `checkpointYaw` FLOAT, `mode` TEXT, `minRange` INTEGER, `maxRange` INTEGER, `component_info_enabled` INTEGER NOT NULL DEFAULT 1, `target_activable_component_id` INTEGER DEFAULT -1, `target_activable_inverted` INTEGER DEFAULT 0, `min_state_hold_ticks` INTEGER DEFAULT 0, `min_condition_met_ticks` INTEGER DEFAULT 0, `ms_handle_mirror` INTEGER NOT NULL DEFAULT 1)"
                : "CREATE TABLE IF NOT EXISTS area (`_id` int(11) NOT NULL AUTO_INCREMENT PRIMARY KEY, `world` varchar(36) NOT NULL, `minX` double NOT NULL, `minY` double NOT NULL, `minZ` double NOT NULL, `maxX` double NOT NULL, `maxY` double NOT NULL, `maxZ` double NOT NULL, `vrotation` int(1) NOT NULL DEFAULT 0, `hrotation` int(1) NOT NULL DEFAULT 0, `cvrotation` int(1) NOT NULL DEFAULT 0, `chrotation` int(1) NOT NULL DEFAULT 0, `lsvrotation` int(1) NOT NULL DEFAULT 0, `lshrotation` int(1) NOT NULL DEFAULT 0, `lrvrotation` int(1) NOT NULL DEFAULT 0, `lrhrotation` int(1) NOT NULL DEFAULT 0, `arspheresizing` int(1) NOT NULL DEFAULT 0, `checkpointX` double NOT NULL DEFAULT 0, `checkpointY` double NOT NULL DEFAULT 0, `checkpointZ` double NOT NULL DEFAULT 0, `checkpointPitch` float, `checkpointYaw` float, `mode` text, `minRange` int(11), `maxRange` int(11), `component_info_enabled` int(1) NOT NULL DEFAULT 1, `target_activable_component_id` int(11) DEFAULT -1, `target_activable_inverted` int(1) DEFAULT 0, `min_state_hold_ticks` int(11) DEFAULT 0, `min_condition_met_ticks` int(11) DEFAULT 0, `ms_handle_mirror` int(1) NOT NULL DEFAULT 1)";
    }

    /**
     * Inserts the area and its victory areas; returns the new id, or null when it failed.
     */
    public static Integer create(AreaEntity entity) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement("INSERT INTO area (" + COLUMNS
                     + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                     Statement.RETURN_GENERATED_KEYS)) {
            bind(ps, entity);
            ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                if (!keys.next()) {
                    return null;
                }
                int id = keys.getInt(1);
                insertVictoryAreas(conn, id, entity.getVictoryAreas());
                return id;
            }
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
            return null;
        }
    }

    /**
     * Writes the area's row and replaces its victory areas.
     */
    public static void updateWithVictoryAreas(AreaEntity entity) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement("UPDATE area SET " + COLUMNS.replace(",", " = ?,")
                     + " = ? WHERE _id = ?")) {
            int index = bind(ps, entity);
            ps.setInt(index, entity.getId());
            ps.executeUpdate();
            deleteVictoryAreas(conn, entity.getId());
            insertVictoryAreas(conn, entity.getId(), entity.getVictoryAreas());
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        }
    }

    public static void updateBounds(int areaId, double minX, double minY, double minZ,
                                    double maxX, double maxY, double maxZ) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement(
                     "UPDATE area SET minX = ?, minY = ?, minZ = ?, maxX = ?, maxY = ?, maxZ = ? WHERE _id = ?")) {
            ps.setDouble(1, minX);
            ps.setDouble(2, minY);
            ps.setDouble(3, minZ);
            ps.setDouble(4, maxX);
            ps.setDouble(5, maxY);
            ps.setDouble(6, maxZ);
            ps.setInt(7, areaId);
            ps.executeUpdate();
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        }
    }

    public static void removeWithVictoryAreas(int areaId) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement("DELETE FROM area WHERE _id = ?")) {
            ps.setInt(1, areaId);
            ps.executeUpdate();
            deleteVictoryAreas(conn, areaId);
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        }
    }

    /**
     * The area's row with its victory areas, without its components.
     */
    public static Optional<AreaEntity> findById(int areaId) {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement("SELECT _id, " + COLUMNS + " FROM area WHERE _id = ?")) {
            ps.setInt(1, areaId);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return Optional.empty();
                }
                AreaEntity entity = new AreaEntity();
                entity.setId(rs.getInt("_id"));
                entity.setWorld(rs.getString("world"));
                entity.setMinX(rs.getDouble("minX"));
                entity.setMinY(rs.getDouble("minY"));
                entity.setMinZ(rs.getDouble("minZ"));
                entity.setMaxX(rs.getDouble("maxX"));
                entity.setMaxY(rs.getDouble("maxY"));
                entity.setMaxZ(rs.getDouble("maxZ"));
                entity.setVrotation(rs.getBoolean("vrotation"));
                entity.setHrotation(rs.getBoolean("hrotation"));
                entity.setCvrotation(rs.getBoolean("cvrotation"));
                entity.setChrotation(rs.getBoolean("chrotation"));
                entity.setLsvrotation(rs.getBoolean("lsvrotation"));
                entity.setLshrotation(rs.getBoolean("lshrotation"));
                entity.setLrvrotation(rs.getBoolean("lrvrotation"));
                entity.setLrhrotation(rs.getBoolean("lrhrotation"));
                entity.setArspheresizing(rs.getBoolean("arspheresizing"));
                entity.setMsHandleMirror(rs.getBoolean("ms_handle_mirror"));
                entity.setComponentInfoEnabled(rs.getBoolean("component_info_enabled"));
                entity.setCheckpointX(rs.getDouble("checkpointX"));
                entity.setCheckpointY(rs.getDouble("checkpointY"));
                entity.setCheckpointZ(rs.getDouble("checkpointZ"));
                entity.setCheckpointPitch(rs.getFloat("checkpointPitch"));
                entity.setCheckpointYaw(rs.getFloat("checkpointYaw"));
                entity.setMode(rs.getString("mode"));
                entity.setMinRange(rs.getInt("minRange"));
                entity.setMaxRange(rs.getInt("maxRange"));
                entity.setTargetActivableComponentId(rs.getInt("target_activable_component_id"));
                entity.setTargetActivableInverted(rs.getBoolean("target_activable_inverted"));
                entity.setMinConditionMetTicks(rs.getInt("min_condition_met_ticks"));
                entity.setMinStateHoldTicks(rs.getInt("min_state_hold_ticks"));
                entity.setVictoryAreas(findVictoryAreas(conn, areaId));
                return Optional.of(entity);
            }
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
            return Optional.empty();
        }
    }

    /**
     * The bounds of every area of the world.
     */
    public static List<UnloadedAreaEntityView> findUnloadedAreaEntityViews(String worldName) {
        List<UnloadedAreaEntityView> views = new ArrayList<>();
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement(
                     "SELECT _id, world, minX, minY, minZ, maxX, maxY, maxZ FROM area WHERE world = ?")) {
            ps.setString(1, worldName);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    UnloadedAreaEntityView view = new UnloadedAreaEntityView();
                    view.setId(rs.getInt("_id"));
                    view.setWorld(rs.getString("world"));
                    view.setMinX(rs.getDouble("minX"));
                    view.setMinY(rs.getDouble("minY"));
                    view.setMinZ(rs.getDouble("minZ"));
                    view.setMaxX(rs.getDouble("maxX"));
                    view.setMaxY(rs.getDouble("maxY"));
                    view.setMaxZ(rs.getDouble("maxZ"));
                    views.add(view);
                }
            }
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
        }
        return views;
    }

    public static int count() {
        JaltaNoPlugin plugin = JaltaNoPlugin.getInstance();
        try (Connection conn = plugin.getPluginDatabase().getSQLConnection();
             PreparedStatement ps = conn.prepareStatement("SELECT COUNT(*) FROM area");
             ResultSet rs = ps.executeQuery()) {
            return rs.next() ? rs.getInt(1) : 0;
        } catch (SQLException ex) {
            Errors.logSQLException(plugin, ex);
            return 0;
        }
    }

    private static int bind(PreparedStatement ps, AreaEntity entity) throws SQLException {
        int index = 1;
        ps.setString(index++, entity.getWorld());
        ps.setDouble(index++, entity.getMinX());
        ps.setDouble(index++, entity.getMinY());
        ps.setDouble(index++, entity.getMinZ());
        ps.setDouble(index++, entity.getMaxX());
        ps.setDouble(index++, entity.getMaxY());
        ps.setDouble(index++, entity.getMaxZ());
        ps.setBoolean(index++, entity.isVrotation());
        ps.setBoolean(index++, entity.isHrotation());
        ps.setBoolean(index++, entity.isCvrotation());
        ps.setBoolean(index++, entity.isChrotation());
        ps.setBoolean(index++, entity.isLsvrotation());
        ps.setBoolean(index++, entity.isLshrotation());
        ps.setBoolean(index++, entity.isLrvrotation());
        ps.setBoolean(index++, entity.isLrhrotation());
        ps.setBoolean(index++, entity.isArspheresizing());
        ps.setBoolean(index++, entity.isMsHandleMirror());
        ps.setBoolean(index++, entity.isComponentInfoEnabled());
        ps.setDouble(index++, entity.getCheckpointX());
        ps.setDouble(index++, entity.getCheckpointY());
        ps.setDouble(index++, entity.getCheckpointZ());
        ps.setFloat(index++, entity.getCheckpointPitch());
        ps.setFloat(index++, entity.getCheckpointYaw());
        ps.setString(index++, entity.getMode());
        ps.setInt(index++, entity.getMinRange());
        ps.setInt(index++, entity.getMaxRange());
        ps.setInt(index++, entity.getTargetActivableComponentId());
        ps.setBoolean(index++, entity.isTargetActivableInverted());
        ps.setInt(index++, entity.getMinConditionMetTicks());
        ps.setInt(index++, entity.getMinStateHoldTicks());
        return index;
    }

    private static void insertVictoryAreas(Connection conn, int areaId, List<VictoryAreaEntity> victoryAreas) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(
                "INSERT INTO victory_area (area_id, minX, minY, minZ, maxX, maxY, maxZ) VALUES (?,?,?,?,?,?,?)")) {
            for (VictoryAreaEntity victoryArea : victoryAreas) {
                ps.setInt(1, areaId);
                ps.setDouble(2, victoryArea.getMinX());
                ps.setDouble(3, victoryArea.getMinY());
                ps.setDouble(4, victoryArea.getMinZ());
                ps.setDouble(5, victoryArea.getMaxX());
                ps.setDouble(6, victoryArea.getMaxY());
                ps.setDouble(7, victoryArea.getMaxZ());
                ps.executeUpdate();
            }
        }
    }

    private static void deleteVictoryAreas(Connection conn, int areaId) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement("DELETE FROM victory_area WHERE area_id = ?")) {
            ps.setInt(1, areaId);
            ps.executeUpdate();
        }
    }

    private static List<VictoryAreaEntity> findVictoryAreas(Connection conn, int areaId) throws SQLException {
        List<VictoryAreaEntity> victoryAreas = new ArrayList<>();
        try (PreparedStatement ps = conn.prepareStatement(
                "SELECT _id, minX, minY, minZ, maxX, maxY, maxZ FROM victory_area WHERE area_id = ?")) {
            ps.setInt(1, areaId);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    VictoryAreaEntity victoryArea = new VictoryAreaEntity();
                    victoryArea.setId(rs.getInt("_id"));
                    victoryArea.setAreaId(areaId);
                    victoryArea.setMinX(rs.getDouble("minX"));
                    victoryArea.setMinY(rs.getDouble("minY"));
                    victoryArea.setMinZ(rs.getDouble("minZ"));
                    victoryArea.setMaxX(rs.getDouble("maxX"));
                    victoryArea.setMaxY(rs.getDouble("maxY"));
                    victoryArea.setMaxZ(rs.getDouble("maxZ"));
                    victoryAreas.add(victoryArea);
                }
            }
        }
        return victoryAreas;
    }
}
