/*
 * Links players to run groups, one row per group and player. The composite primary key refuses the
 * same player twice in one group. Deletion by build walks from a group to its run and then to the
 * build.
 */
package eu.jaltano.multilevelrace.repository;

import eu.jaltano.common.database.Queries;

import java.util.List;
import java.util.UUID;

/**
 * The race_run_group_member table: the players of each run group.
 */
public final class RaceRunGroupMemberRepository {

    private RaceRunGroupMemberRepository() {
    }

    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS race_run_group_member (`group_id` INTEGER NOT NULL, `player_uuid` TEXT NOT NULL, PRIMARY KEY (`group_id`, `player_uuid`))"
                : "CREATE TABLE IF NOT EXISTS race_run_group_member (`group_id` int(11) NOT NULL, `player_uuid` varchar(36) NOT NULL, PRIMARY KEY (`group_id`, `player_uuid`))";
    }

    public static List<String> getCreateIndexStatementsForSqlLite() {
        return List.of(
                "CREATE INDEX IF NOT EXISTS race_run_group_member_player ON race_run_group_member (`player_uuid`)");
    }

    public static void create(int groupId, UUID playerUuid) {
        // The key is the pair of columns, with no generated id, so nothing is returned. Inserting
        // a pair that is already there violates the primary key.
        Queries.update("INSERT INTO race_run_group_member (`group_id`, `player_uuid`) VALUES (?, ?)", groupId, playerUuid.toString());
    }

    public static void deleteByBuildId(int buildId) {
        // Joins race_run_group to race_run to find the build's groups, so both tables must still
        // hold the build's rows. BuildService.delete runs this before deleting either of them.
        Queries.update("DELETE FROM race_run_group_member WHERE `group_id` IN (SELECT g.`_id` FROM race_run_group g"
                + " JOIN race_run r ON r.`_id` = g.`run_id` WHERE r.`build_id` = ?)", buildId);
    }
}
