/*
 * Stores area rows through Queries and keeps each area's victory_area rows in step with it.
 * COLUMNS fixes the column order, and values builds the parameters in that same order, so create
 * and updateWithVictoryAreas share both, while findById reads the columns back by name. The
 * victory rows are written only after the area write did not report failure. They are never edited
 * in place: an update deletes all of them for the area and inserts the entity's list again.
 */
package eu.jaltano.area.repository;

import eu.jaltano.area.entity.AreaEntity;
import eu.jaltano.area.entity.UnloadedAreaEntityView;
import eu.jaltano.area.entity.VictoryAreaEntity;
import eu.jaltano.common.database.Queries;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

/**
 * The area table, with the victory_area rows of each area.
 */
public final class AreaRepository {

    /**
     * 30 column names, without _id, in exactly the order values(entity) produces. Adding a column
     * means changing this string, values, the placeholders in create, both CREATE TABLE strings
     * and findById together.
     */
    private static final String COLUMNS = "world, minX, minY, minZ, maxX, maxY, maxZ, vrotation, hrotation, "
            + "cvrotation, chrotation, lsvrotation, lshrotation, lrvrotation, lrhrotation, arspheresizing, "
            + "ms_handle_mirror, component_info_enabled, checkpointX, checkpointY, checkpointZ, checkpointPitch, "
            + "checkpointYaw, mode, minRange, maxRange, target_activable_component_id, target_activable_inverted, "
            + "min_condition_met_ticks, min_state_hold_ticks";

    /**
     * Clears every victory row of one area; it is shared by the update, which inserts the rows
     * again, and by the removal.
     */
    private static final String DELETE_VICTORY_AREAS = "DELETE FROM victory_area WHERE area_id = ?";

    private AreaRepository() {
    }

    /**
     * IF NOT EXISTS makes a second run harmless, but it also means an existing table is never
     * altered, so a new column does not reach a table that already exists. The two dialects differ
     * in their NOT NULL rules: the SQLite checkpoint coordinates are nullable and the others are
     * not.
     */
    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS area (`_id` INTEGER PRIMARY KEY, `world` TEXT NOT NULL, `minX` REAL NOT NULL, `minY` REAL NOT NULL, `minZ` REAL NOT NULL, `maxX` REAL NOT NULL, `maxY` REAL NOT NULL, `maxZ` REAL NOT NULL, `vrotation` INTEGER NOT NULL DEFAULT 0, `hrotation` INTEGER NOT NULL DEFAULT 0, `cvrotation` INTEGER NOT NULL DEFAULT 0, `chrotation` INTEGER NOT NULL DEFAULT 0, `lsvrotation` INTEGER NOT NULL DEFAULT 0, `lshrotation` INTEGER NOT NULL DEFAULT 0, `lrvrotation` INTEGER NOT NULL DEFAULT 0, `lrhrotation` INTEGER NOT NULL DEFAULT 0, `arspheresizing` INTEGER NOT NULL DEFAULT 0, `checkpointX` REAL DEFAULT 0, `checkpointY` REAL DEFAULT 0, `checkpointZ` REAL DEFAULT 0, `checkpointPitch` FLOAT, `checkpointYaw` FLOAT, `mode` TEXT, `minRange` INTEGER, `maxRange` INTEGER, `component_info_enabled` INTEGER NOT NULL DEFAULT 1, `target_activable_component_id` INTEGER DEFAULT -1, `target_activable_inverted` INTEGER DEFAULT 0, `min_state_hold_ticks` INTEGER DEFAULT 0, `min_condition_met_ticks` INTEGER DEFAULT 0, `ms_handle_mirror` INTEGER NOT NULL DEFAULT 1)"
                : "CREATE TABLE IF NOT EXISTS area (`_id` int(11) NOT NULL AUTO_INCREMENT PRIMARY KEY, `world` varchar(36) NOT NULL, `minX` double NOT NULL, `minY` double NOT NULL, `minZ` double NOT NULL, `maxX` double NOT NULL, `maxY` double NOT NULL, `maxZ` double NOT NULL, `vrotation` int(1) NOT NULL DEFAULT 0, `hrotation` int(1) NOT NULL DEFAULT 0, `cvrotation` int(1) NOT NULL DEFAULT 0, `chrotation` int(1) NOT NULL DEFAULT 0, `lsvrotation` int(1) NOT NULL DEFAULT 0, `lshrotation` int(1) NOT NULL DEFAULT 0, `lrvrotation` int(1) NOT NULL DEFAULT 0, `lrhrotation` int(1) NOT NULL DEFAULT 0, `arspheresizing` int(1) NOT NULL DEFAULT 0, `checkpointX` double NOT NULL DEFAULT 0, `checkpointY` double NOT NULL DEFAULT 0, `checkpointZ` double NOT NULL DEFAULT 0, `checkpointPitch` float, `checkpointYaw` float, `mode` text, `minRange` int(11), `maxRange` int(11), `component_info_enabled` int(1) NOT NULL DEFAULT 1, `target_activable_component_id` int(11) DEFAULT -1, `target_activable_inverted` int(1) DEFAULT 0, `min_state_hold_ticks` int(11) DEFAULT 0, `min_condition_met_ticks` int(11) DEFAULT 0, `ms_handle_mirror` int(1) NOT NULL DEFAULT 1)";
    }

    /**
     * Inserts the area and its victory areas; returns the new id, or null when it failed.
     */
    public static Integer create(AreaEntity entity) {
        // Queries.insert gives back the new _id, or null when the insert fails. Each victory row
        // needs that id as its area_id, so it must come first.
        Integer id = Queries.insert("INSERT INTO area (" + COLUMNS
                + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", values(entity).toArray());
        // If any victory insert fails, the result is null, but the area row and the victory rows
        // already inserted stay in the table.
        return id != null && insertVictoryAreas(id, entity.getVictoryAreas()) ? id : null;
    }

    /**
     * Writes the area's row and replaces its victory areas.
     */
    public static void updateWithVictoryAreas(AreaEntity entity) {
        int id = entity.getId();
        List<Object> values = values(entity);
        // The id goes last so that it binds the WHERE _id = ? placeholder after the 30 SET values.
        values.add(id);
        // The replace turns "world, minX, ..." into "world = ?, minX = ?, ...". The last name has
        // no comma after it, so it gets its " = ?" appended here, giving "... min_state_hold_ticks
        // = ? WHERE _id = ?".
        String query = "UPDATE area SET " + COLUMNS.replace(",", " = ?,") + " = ? WHERE _id = ?";
        // A non-negative count counts as success. Deleting and then inserting gives the victory
        // rows new _ids, so their old ids do not survive an update.
        if (Queries.update(query, values.toArray()) >= 0 && Queries.update(DELETE_VICTORY_AREAS, id) >= 0) {
            insertVictoryAreas(id, entity.getVictoryAreas());
        }
    }

    /**
     * Only the six corner columns change; the victory areas and the other settings are left as
     * they are, and the result of the update is ignored.
     */
    public static void updateBounds(int areaId, double minX, double minY, double minZ,
                                    double maxX, double maxY, double maxZ) {
        Queries.update("UPDATE area SET minX = ?, minY = ?, minZ = ?, maxX = ?, maxY = ?, maxZ = ? WHERE _id = ?",
                minX, minY, minZ, maxX, maxY, maxZ, areaId);
    }

    public static void removeWithVictoryAreas(int areaId) {
        // The victory rows are deleted only when the delete of the area row did not report
        // failure.
        if (Queries.update("DELETE FROM area WHERE _id = ?", areaId) >= 0) {
            Queries.update(DELETE_VICTORY_AREAS, areaId);
        }
    }

    /**
     * The area's row with its victory areas, without its components.
     */
    public static Optional<AreaEntity> findById(int areaId) {
        // Queries.first yields an empty Optional when no row has this _id.
        return Queries.first("SELECT _id, " + COLUMNS + " FROM area WHERE _id = ?", rs -> {
            AreaEntity entity = new AreaEntity();
            entity.setId(rs.getInt("_id"));
            entity.setWorld(rs.getString("world"));
            entity.setMinX(rs.getDouble("minX"));
            entity.setMinY(rs.getDouble("minY"));
            entity.setMinZ(rs.getDouble("minZ"));
            entity.setMaxX(rs.getDouble("maxX"));
            entity.setMaxY(rs.getDouble("maxY"));
            entity.setMaxZ(rs.getDouble("maxZ"));
            // These flags are stored as integers; getBoolean reads 0 as false and any other value
            // as true.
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
            // Under JDBC a NULL pitch, yaw, minRange or maxRange reads as 0, so an unset value
            // cannot be told apart from 0 here.
            entity.setCheckpointPitch(rs.getFloat("checkpointPitch"));
            entity.setCheckpointYaw(rs.getFloat("checkpointYaw"));
            entity.setMode(rs.getString("mode"));
            entity.setMinRange(rs.getInt("minRange"));
            entity.setMaxRange(rs.getInt("maxRange"));
            entity.setTargetActivableComponentId(rs.getInt("target_activable_component_id"));
            entity.setTargetActivableInverted(rs.getBoolean("target_activable_inverted"));
            entity.setMinConditionMetTicks(rs.getInt("min_condition_met_ticks"));
            entity.setMinStateHoldTicks(rs.getInt("min_state_hold_ticks"));
            // The nested query runs on the connection of the outer result set, which is still
            // open. Each victory area takes the method's areaId rather than reading the area_id
            // column.
            entity.setVictoryAreas(Queries.query(rs.getStatement().getConnection(),
                    "SELECT _id, minX, minY, minZ, maxX, maxY, maxZ FROM victory_area WHERE area_id = ?",
                    victoryRs -> toVictoryArea(victoryRs, areaId), areaId));
            return entity;
        }, areaId);
    }

    /**
     * The bounds of every area of the world.
     */
    public static List<UnloadedAreaEntityView> findUnloadedAreaEntityViews(String worldName) {
        // Reads only the id, world and bounds of each area whose world column equals worldName,
        // skipping the other settings and the victory areas.
        return Queries.query("SELECT _id, world, minX, minY, minZ, maxX, maxY, maxZ FROM area WHERE world = ?", rs -> {
            UnloadedAreaEntityView view = new UnloadedAreaEntityView();
            view.setId(rs.getInt("_id"));
            view.setWorld(rs.getString("world"));
            view.setMinX(rs.getDouble("minX"));
            view.setMinY(rs.getDouble("minY"));
            view.setMinZ(rs.getDouble("minZ"));
            view.setMaxX(rs.getDouble("maxX"));
            view.setMaxY(rs.getDouble("maxY"));
            view.setMaxZ(rs.getDouble("maxZ"));
            return view;
        }, worldName);
    }

    public static int count() {
        // orElse(0) covers the case where no row comes back at all.
        return Queries.first("SELECT COUNT(*) FROM area", rs -> rs.getInt(1)).orElse(0);
    }

    private static VictoryAreaEntity toVictoryArea(ResultSet rs, int areaId) throws SQLException {
        VictoryAreaEntity victoryArea = new VictoryAreaEntity();
        victoryArea.setId(rs.getInt("_id"));
        victoryArea.setAreaId(areaId);
        victoryArea.setMinX(rs.getDouble("minX"));
        victoryArea.setMinY(rs.getDouble("minY"));
        victoryArea.setMinZ(rs.getDouble("minZ"));
        victoryArea.setMaxX(rs.getDouble("maxX"));
        victoryArea.setMaxY(rs.getDouble("maxY"));
        victoryArea.setMaxZ(rs.getDouble("maxZ"));
        return victoryArea;
    }

    private static List<Object> values(AreaEntity entity) {
        // Arrays.asList alone is fixed-size; copying it into an ArrayList is what lets
        // updateWithVictoryAreas append the id without an UnsupportedOperationException.
        return new ArrayList<>(Arrays.asList(entity.getWorld(), entity.getMinX(), entity.getMinY(), entity.getMinZ(),
                entity.getMaxX(), entity.getMaxY(), entity.getMaxZ(), entity.isVrotation(), entity.isHrotation(),
                entity.isCvrotation(), entity.isChrotation(), entity.isLsvrotation(), entity.isLshrotation(),
                entity.isLrvrotation(), entity.isLrhrotation(), entity.isArspheresizing(), entity.isMsHandleMirror(),
                entity.isComponentInfoEnabled(), entity.getCheckpointX(), entity.getCheckpointY(),
                entity.getCheckpointZ(), entity.getCheckpointPitch(), entity.getCheckpointYaw(), entity.getMode(),
                entity.getMinRange(), entity.getMaxRange(), entity.getTargetActivableComponentId(),
                entity.isTargetActivableInverted(), entity.getMinConditionMetTicks(), entity.getMinStateHoldTicks()));
    }

    /**
     * Stops at the first insert that fails; false then.
     */
    private static boolean insertVictoryAreas(int areaId, List<VictoryAreaEntity> victoryAreas) {
        // An empty list returns true at once. Each victory area's own _id is not written, so the
        // database assigns a new one.
        for (VictoryAreaEntity victoryArea : victoryAreas) {
            if (Queries.update(
                    "INSERT INTO victory_area (area_id, minX, minY, minZ, maxX, maxY, maxZ) VALUES (?,?,?,?,?,?,?)",
                    areaId, victoryArea.getMinX(), victoryArea.getMinY(), victoryArea.getMinZ(),
                    victoryArea.getMaxX(), victoryArea.getMaxY(), victoryArea.getMaxZ()) < 0) {
                return false;
            }
        }
        return true;
    }
}
