/*
 * Keeps one game mode name per player in player_reset_state, keyed by the UUID's string form.
 * upsert writes it, findGameMode reads it back and delete removes it; the primary key keeps at
 * most one row per player.
 */
package eu.jaltano.area.reset.repository;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.common.database.Queries;

import java.util.Optional;
import java.util.UUID;

/**
 * The player_reset_state table: the game mode of each player caught in an area reset.
 */
public final class PlayerResetStateRepository {

    private PlayerResetStateRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS player_reset_state (`player_uuid` TEXT NOT NULL PRIMARY KEY, `game_mode` TEXT NOT NULL)"
                : "CREATE TABLE IF NOT EXISTS player_reset_state (`player_uuid` varchar(36) NOT NULL PRIMARY KEY, `game_mode` varchar(16) NOT NULL)";
    }

    public static void upsert(UUID playerUUID, String gameMode) {
        // The dialect is checked on each call. In both forms, saving again for the same player
        // overwrites game_mode instead of failing on the primary key.
        String query = JaltaNoPlugin.getInstance().getPluginDatabase().isSqlLite()
                ? "INSERT OR REPLACE INTO player_reset_state (player_uuid, game_mode) VALUES (?, ?)"
                : "INSERT INTO player_reset_state (player_uuid, game_mode) VALUES (?, ?) ON DUPLICATE KEY UPDATE game_mode = VALUES(game_mode)";
        Queries.update(query, playerUUID.toString(), gameMode);
    }

    public static void delete(UUID playerUUID) {
        Queries.update("DELETE FROM player_reset_state WHERE player_uuid = ?", playerUUID.toString());
    }

    public static Optional<String> findGameMode(UUID playerUUID) {
        return Queries.first("SELECT game_mode FROM player_reset_state WHERE player_uuid = ?", rs -> rs.getString(1),
                playerUUID.toString());
    }
}
