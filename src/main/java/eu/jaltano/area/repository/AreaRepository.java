package eu.jaltano.area.repository;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.common.database.Errors;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The area table: the areas.
 */
public final class AreaRepository {

    private AreaRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS area (`_id` INTEGER PRIMARY KEY, `world` TEXT NOT NULL, `minX` REAL NOT NULL, `minY` REAL NOT NULL, `minZ` REAL NOT NULL, `maxX` REAL NOT NULL, `maxY` REAL NOT NULL, `maxZ` REAL NOT NULL, `vrotation` INTEGER NOT NULL DEFAULT 0, `hrotation` INTEGER NOT NULL DEFAULT 0, `cvrotation` INTEGER NOT NULL DEFAULT 0, `chrotation` INTEGER NOT NULL DEFAULT 0, `lsvrotation` INTEGER NOT NULL DEFAULT 0, `lshrotation` INTEGER NOT NULL DEFAULT 0, `lrvrotation` INTEGER NOT NULL DEFAULT 0, `lrhrotation` INTEGER NOT NULL DEFAULT 0, `arspheresizing` INTEGER NOT NULL DEFAULT 0, `checkpointX` REAL DEFAULT 0, `checkpointY` REAL DEFAULT 0, `checkpointZ` REAL DEFAULT 0, `checkpointPitch` FLOAT, `checkpointYaw` FLOAT, `mode` TEXT, `minRange` INTEGER, `maxRange` INTEGER, `component_info_enabled` INTEGER NOT NULL DEFAULT 1, `target_activable_component_id` INTEGER DEFAULT -1, `target_activable_inverted` INTEGER DEFAULT 0, `min_state_hold_ticks` INTEGER DEFAULT 0, `min_condition_met_ticks` INTEGER DEFAULT 0, `ms_handle_mirror` INTEGER NOT NULL DEFAULT 1)"
                : "CREATE TABLE IF NOT EXISTS area (`_id` int(11) NOT NULL AUTO_INCREMENT PRIMARY KEY, `world` varchar(36) NOT NULL, `minX` double NOT NULL, `minY` double NOT NULL, `minZ` double NOT NULL, `maxX` double NOT NULL, `maxY` double NOT NULL, `maxZ` double NOT NULL, `vrotation` int(1) NOT NULL DEFAULT 0, `hrotation` int(1) NOT NULL DEFAULT 0, `cvrotation` int(1) NOT NULL DEFAULT 0, `chrotation` int(1) NOT NULL DEFAULT 0, `lsvrotation` int(1) NOT NULL DEFAULT 0, `lshrotation` int(1) NOT NULL DEFAULT 0, `lrvrotation` int(1) NOT NULL DEFAULT 0, `lrhrotation` int(1) NOT NULL DEFAULT 0, `arspheresizing` int(1) NOT NULL DEFAULT 0, `checkpointX` double NOT NULL DEFAULT 0, `checkpointY` double NOT NULL DEFAULT 0, `checkpointZ` double NOT NULL DEFAULT 0, `checkpointPitch` float, `checkpointYaw` float, `mode` text, `minRange` int(11), `maxRange` int(11), `component_info_enabled` int(1) NOT NULL DEFAULT 1, `target_activable_component_id` int(11) DEFAULT -1, `target_activable_inverted` int(1) DEFAULT 0, `min_state_hold_ticks` int(11) DEFAULT 0, `min_condition_met_ticks` int(11) DEFAULT 0, `ms_handle_mirror` int(1) NOT NULL DEFAULT 1)";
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
}
