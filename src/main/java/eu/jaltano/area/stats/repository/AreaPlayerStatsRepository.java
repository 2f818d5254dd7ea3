/*
 * Maps area_player_stats rows to AreaPlayerStatsEntity and back, for SQLite or MySQL. The unique
 * key on area and player lets upsert overwrite the single row of a pair and lets
 * findByAreaAndPlayer return at most one row. Reads go through toEntity, which keeps the nullable
 * first-run columns null. The other queries list a table's player UUIDs or area ids, and the
 * delete methods clear rows by area, player, pair or the whole table.
 */
package eu.jaltano.area.stats.repository;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.stats.entity.AreaPlayerStatsEntity;
import eu.jaltano.common.database.Queries;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

/**
 * The area_player_stats table: each player's figures in each area.
 */
public final class AreaPlayerStatsRepository {

    /**
     * The column order must match the thirteen placeholders and the argument order in upsert. _id
     * is left out so the database assigns it.
     */
    private static final String COLUMNS = "area_id, player_uuid, nb_entries, nb_victories, record_duration,"
            + " record_nb_actions, record_nb_steps, record_nb_bonus, total_time_spent, first_run_won_duration,"
            + " first_run_won_nb_actions, first_run_won_nb_steps, first_run_won_nb_bonus";

    private AreaPlayerStatsRepository() {
    }

    /**
     * Both dialects keep the first-run columns nullable and give every counter a default of 0. The
     * UNIQUE pair is the conflict target of upsert.
     */
    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS area_player_stats (`_id` INTEGER PRIMARY KEY, `area_id` INTEGER NOT NULL, `player_uuid` TEXT NOT NULL, `nb_entries` INTEGER NOT NULL DEFAULT 0, `nb_victories` INTEGER NOT NULL DEFAULT 0, `record_duration` INTEGER NOT NULL DEFAULT 0, `record_nb_actions` INTEGER NOT NULL DEFAULT 0, `record_nb_steps` INTEGER NOT NULL DEFAULT 0, `record_nb_bonus` INTEGER NOT NULL DEFAULT 0, `total_time_spent` INTEGER NOT NULL DEFAULT 0, `first_run_won_duration` INTEGER, `first_run_won_nb_actions` INTEGER, `first_run_won_nb_steps` INTEGER, `first_run_won_nb_bonus` INTEGER, UNIQUE (`area_id`, `player_uuid`))"
                : "CREATE TABLE IF NOT EXISTS area_player_stats (`_id` int(11) NOT NULL AUTO_INCREMENT PRIMARY KEY, `area_id` int(11) NOT NULL, `player_uuid` varchar(36) NOT NULL, `nb_entries` int(11) NOT NULL DEFAULT 0, `nb_victories` int(11) NOT NULL DEFAULT 0, `record_duration` bigint NOT NULL DEFAULT 0, `record_nb_actions` int(11) NOT NULL DEFAULT 0, `record_nb_steps` int(11) NOT NULL DEFAULT 0, `record_nb_bonus` int(11) NOT NULL DEFAULT 0, `total_time_spent` bigint NOT NULL DEFAULT 0, `first_run_won_duration` bigint, `first_run_won_nb_actions` int(11), `first_run_won_nb_steps` int(11), `first_run_won_nb_bonus` int(11), UNIQUE KEY (`area_id`, `player_uuid`))";
    }

    public static Optional<AreaPlayerStatsEntity> findByAreaAndPlayer(int areaId, UUID playerUUID) {
        // Empty when the player never had a row in the area; the unique key on the pair rules out
        // a second row.
        return Queries.first("SELECT _id, " + COLUMNS + " FROM area_player_stats WHERE area_id = ? AND player_uuid = ?",
                AreaPlayerStatsRepository::toEntity, areaId, playerUUID.toString());
    }

    /**
     * Inserts the row of the entity's area and player, or overwrites every figure of the
     * existing one.
     */
    public static void upsert(AreaPlayerStatsEntity entity) {
        // Each figure is replaced by the entity's value, not added to it, so callers load the row,
        // change it, then upsert. _id and the key columns stay unchanged on conflict.
        String query = "INSERT INTO area_player_stats (" + COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                + (JaltaNoPlugin.getInstance().getPluginDatabase().isSqlLite()
                ? " ON CONFLICT (area_id, player_uuid) DO UPDATE SET nb_entries = excluded.nb_entries,"
                + " nb_victories = excluded.nb_victories, record_duration = excluded.record_duration,"
                + " record_nb_actions = excluded.record_nb_actions, record_nb_steps = excluded.record_nb_steps,"
                + " record_nb_bonus = excluded.record_nb_bonus, total_time_spent = excluded.total_time_spent,"
                + " first_run_won_duration = excluded.first_run_won_duration,"
                + " first_run_won_nb_actions = excluded.first_run_won_nb_actions,"
                + " first_run_won_nb_steps = excluded.first_run_won_nb_steps,"
                + " first_run_won_nb_bonus = excluded.first_run_won_nb_bonus"
                : " ON DUPLICATE KEY UPDATE nb_entries = VALUES(nb_entries),"
                + " nb_victories = VALUES(nb_victories), record_duration = VALUES(record_duration),"
                + " record_nb_actions = VALUES(record_nb_actions), record_nb_steps = VALUES(record_nb_steps),"
                + " record_nb_bonus = VALUES(record_nb_bonus), total_time_spent = VALUES(total_time_spent),"
                + " first_run_won_duration = VALUES(first_run_won_duration),"
                + " first_run_won_nb_actions = VALUES(first_run_won_nb_actions),"
                + " first_run_won_nb_steps = VALUES(first_run_won_nb_steps),"
                + " first_run_won_nb_bonus = VALUES(first_run_won_nb_bonus)");
        // The arguments follow COLUMNS order; a swap between columns of the same type would write
        // figures into the wrong columns without any error.
        Queries.update(query, entity.getAreaId(), entity.getPlayerUUID(), entity.getNbEntries(), entity.getNbVictories(),
                entity.getRecordDuration(), entity.getRecordNbActions(), entity.getRecordNbSteps(),
                entity.getRecordNbBonus(), entity.getTotalTimeSpent(), entity.getFirstRunWonDuration(),
                entity.getFirstRunWonNbActions(), entity.getFirstRunWonNbSteps(), entity.getFirstRunWonNbBonus());
    }

    public static List<String> findPlayerUUIDsByAreaId(int areaId) {
        // One entry per row, and the unique key means no UUID appears twice for an area.
        return Queries.query("SELECT player_uuid FROM area_player_stats WHERE area_id = ?", rs -> rs.getString(1), areaId);
    }

    public static Set<Integer> findAreaIdsByPlayer(UUID playerUUID) {
        // Wrapped in a HashSet, so the result has no order.
        return new HashSet<>(Queries.query("SELECT area_id FROM area_player_stats WHERE player_uuid = ?",
                rs -> rs.getInt(1), playerUUID.toString()));
    }

    public static void deleteByAreaId(int areaId) {
        // Removes only per-player rows; area_global_stats has its own deleteByAreaId.
        Queries.update("DELETE FROM area_player_stats WHERE area_id = ?", areaId);
    }

    public static void deleteByPlayer(UUID playerUUID) {
        // Removes the player's rows in every area; player_global_stats is not touched here.
        Queries.update("DELETE FROM area_player_stats WHERE player_uuid = ?", playerUUID.toString());
    }

    public static void deleteByAreaAndPlayer(int areaId, UUID playerUUID) {
        // Deletes at most one row, since the pair is unique.
        Queries.update("DELETE FROM area_player_stats WHERE area_id = ? AND player_uuid = ?", areaId, playerUUID.toString());
    }

    public static void deleteAll() {
        // Clears every row of this table only; the summary tables are left as they are.
        Queries.update("DELETE FROM area_player_stats");
    }

    private static AreaPlayerStatsEntity toEntity(ResultSet rs) throws SQLException {
        AreaPlayerStatsEntity entity = new AreaPlayerStatsEntity();
        // Columns are read by name, so the column order of the SELECT does not matter here.
        entity.setId(rs.getInt("_id"));
        entity.setAreaId(rs.getInt("area_id"));
        entity.setPlayerUUID(rs.getString("player_uuid"));
        entity.setNbEntries(rs.getInt("nb_entries"));
        entity.setNbVictories(rs.getInt("nb_victories"));
        entity.setRecordDuration(rs.getLong("record_duration"));
        entity.setRecordNbActions(rs.getInt("record_nb_actions"));
        entity.setRecordNbSteps(rs.getInt("record_nb_steps"));
        entity.setRecordNbBonus(rs.getInt("record_nb_bonus"));
        entity.setTotalTimeSpent(rs.getLong("total_time_spent"));
        // getLong gives 0 for SQL NULL, so wasNull, checked right after the read, tells a missing
        // first win apart from a zero duration.
        long firstRunWonDuration = rs.getLong("first_run_won_duration");
        entity.setFirstRunWonDuration(rs.wasNull() ? null : firstRunWonDuration);
        entity.setFirstRunWonNbActions(nullableInt(rs, "first_run_won_nb_actions"));
        entity.setFirstRunWonNbSteps(nullableInt(rs, "first_run_won_nb_steps"));
        entity.setFirstRunWonNbBonus(nullableInt(rs, "first_run_won_nb_bonus"));
        return entity;
    }

    /**
     * The same null check for int columns; wasNull must follow getInt with no other read in
     * between.
     */
    private static Integer nullableInt(ResultSet rs, String column) throws SQLException {
        int value = rs.getInt(column);
        return rs.wasNull() ? null : value;
    }
}
