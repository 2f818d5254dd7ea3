package eu.jaltano.multilevelrace.repository;

import java.util.List;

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
}
