/*
 * Gives the CREATE TABLE statement for victory_area in either dialect; a row is tied to its area
 * only by area_id, and AreaRepository reads and writes these rows.
 */
package eu.jaltano.area.repository;

/**
 * The victory_area table: the victory areas of each area.
 */
public final class VictoryAreaRepository {

    private VictoryAreaRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS victory_area (`_id` INTEGER PRIMARY KEY, `area_id` INTEGER NOT NULL, `minX` REAL NOT NULL, `minY` REAL NOT NULL, `minZ` REAL NOT NULL, `maxX` REAL NOT NULL, `maxY` REAL NOT NULL, `maxZ` REAL NOT NULL)"
                : "CREATE TABLE IF NOT EXISTS victory_area (`_id` int(11) NOT NULL AUTO_INCREMENT PRIMARY KEY, `area_id` int(11) NOT NULL, `minX` double NOT NULL, `minY` double NOT NULL, `minZ` double NOT NULL, `maxX` double NOT NULL, `maxY` double NOT NULL, `maxZ` double NOT NULL)";
    }
}
