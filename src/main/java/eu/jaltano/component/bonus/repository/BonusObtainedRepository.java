package eu.jaltano.component.bonus.repository;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.common.database.Queries;

import java.util.UUID;

/**
 * The bonus_obtained table: the bonuses each player obtained.
 */
public final class BonusObtainedRepository {

    private BonusObtainedRepository() {
    }

    /**
     * The composite key lets each player obtain a component once. Outside SQLite, player_uuid is
     * sized at 36 characters, the length of a hyphenated UUID string.
     */
    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS bonus_obtained (`component_id` INTEGER NOT NULL, `player_uuid` TEXT NOT NULL, `obtained_at` TEXT NOT NULL, PRIMARY KEY (`component_id`, `player_uuid`))"
                : "CREATE TABLE IF NOT EXISTS bonus_obtained (`component_id` int(11) NOT NULL, `player_uuid` varchar(36) NOT NULL, `obtained_at` varchar(40) NOT NULL, PRIMARY KEY (`component_id`, `player_uuid`))";
    }

    /**
     * Records the bonus as obtained by the player unless it already is.
     *
     * @return true when a row was created
     */
    public static boolean insertIfAbsent(int componentId, UUID playerUUID, String obtainedAt) {
        // The two dialects spell the ignore-duplicates insert differently. In both, a row that
        // already holds the key is left as it is.
        String query = JaltaNoPlugin.getInstance().getPluginDatabase().isSqlLite()
                ? "INSERT OR IGNORE INTO bonus_obtained (component_id, player_uuid, obtained_at) VALUES (?, ?, ?)"
                : "INSERT IGNORE INTO bonus_obtained (component_id, player_uuid, obtained_at) VALUES (?, ?, ?)";
        // The update affects 1 row when the bonus is new and 0 when it is ignored as a duplicate,
        // hence the > 0.
        return Queries.update(query, componentId, playerUUID.toString(), obtainedAt) > 0;
    }

    /**
     * Deletes the obtained bonuses of every player among the area's components.
     */
    public static void deleteByAreaId(int areaId) {
        // Matches through the component table, so only bonuses of components still listed there
        // with that area_id are deleted.
        Queries.update("DELETE FROM bonus_obtained WHERE component_id IN (SELECT _id FROM component WHERE area_id = ?)", areaId);
    }

    public static void deleteByPlayer(UUID playerUUID) {
        Queries.update("DELETE FROM bonus_obtained WHERE player_uuid = ?", playerUUID.toString());
    }

    /**
     * Deletes the player's obtained bonuses among the area's components.
     */
    public static void deleteByAreaIdAndPlayer(int areaId, UUID playerUUID) {
        Queries.update("DELETE FROM bonus_obtained WHERE player_uuid = ?"
                + " AND component_id IN (SELECT _id FROM component WHERE area_id = ?)", playerUUID.toString(), areaId);
    }

    public static void deleteAll() {
        Queries.update("DELETE FROM bonus_obtained");
    }
}
