/*
 * Holds a run's id, build and start time, and its participants keyed by player UUID. Callers add
 * and update participants through the live map that getParticipants returns, since it is the field
 * itself. allFinished checks whether every participant's finished flag is set.
 */
package eu.jaltano.multilevelrace;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A run going on: its players, by UUID, each with the copy raced in and the level reached.
 */
public class ActiveRun {

    private final int runId;
    private final Build build;
    private final long startedAt;
    /**
     * LinkedHashMap, so iteration follows the order in which players were added.
     */
    private final Map<UUID, Participant> participants = new LinkedHashMap<>();

    public ActiveRun(int runId, Build build, long startedAt) {
        this.runId = runId;
        this.build = build;
        this.startedAt = startedAt;
    }

    public int getRunId() {
        return runId;
    }

    public Build getBuild() {
        return build;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public Map<UUID, Participant> getParticipants() {
        return participants;
    }

    /**
     * Also true for a run with no participants, because allMatch over no elements is true.
     */
    public boolean allFinished() {
        return participants.values().stream().allMatch(Participant::isFinished);
    }

    /**
     * A player of the run.
     */
    public static class Participant {

        private final int copyIndex;
        /**
         * Starts at 0, the first level; finished starts false, and both change only through the
         * setters.
         */
        private int levelIndex;
        private boolean finished;

        public Participant(int copyIndex) {
            this.copyIndex = copyIndex;
        }

        public int getCopyIndex() {
            return copyIndex;
        }

        public int getLevelIndex() {
            return levelIndex;
        }

        public void setLevelIndex(int levelIndex) {
            this.levelIndex = levelIndex;
        }

        public boolean isFinished() {
            return finished;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }
    }
}
