/*
 * Gives the DDL for the players_keys table and a statement that empties it, through static methods
 * only.
 */
package eu.jaltano.component.lockkeychest.playerskeys.repository;

import eu.jaltano.common.database.Queries;

/**
 * The players_keys table: the keys each player took from key chests.
 */
public final class PlayersKeysRepository {

    private PlayersKeysRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        // The two statements differ only in column types. The primary key on player and component
        // lets a player hold each key chest's key at most once.
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS players_keys (`player_uuid` TEXT NOT NULL, `area_id` INTEGER NOT NULL, `component_id` INTEGER NOT NULL, PRIMARY KEY (`player_uuid`, `component_id`))"
                : "CREATE TABLE IF NOT EXISTS players_keys (`player_uuid` varchar(36) NOT NULL, `area_id` int(11) NOT NULL, `component_id` int(11) NOT NULL, PRIMARY KEY (`player_uuid`, `component_id`))";
    }

    public static void clearAllEntries() {
        // Deletes every row of every player and area.
        Queries.update("DELETE FROM players_keys");
    }
}
