package eu.jaltano.component.leaderboard;

/**
 * Whose results a leaderboard ranks: those of every area, or of one area.
 */
public enum LeaderboardScope {
    /**
     * Also the scope used when a row's mode is blank.
     */
    GLOBAL,
    AREA
}
