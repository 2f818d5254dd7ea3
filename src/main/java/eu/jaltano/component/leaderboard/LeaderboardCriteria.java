package eu.jaltano.component.leaderboard;

/**
 * What a leaderboard ranks the players by.
 */
public enum LeaderboardCriteria {
    /**
     * Also the criteria used when a row names none.
     */
    NB_UNIQUE_AREAS_WON
}
