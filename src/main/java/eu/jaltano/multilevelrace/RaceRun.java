package eu.jaltano.multilevelrace;

/**
 * A run of a build as stored: RUNNING, then FINISHED when all its players finished or STOPPED.
 */
public record RaceRun(int id, String status, long startedAt) {

    /**
     * The status column holds one of these three strings.
     */
    public static final String RUNNING = "RUNNING";
    public static final String FINISHED = "FINISHED";
    public static final String STOPPED = "STOPPED";
}
