/*
 * Reports that a level copy of the build would be pasted over an area. The build name and the
 * conflict are kept for callers that format a detailed message.
 */
package eu.jaltano.multilevelrace.exception;

import eu.jaltano.common.exception.AbstractLasersException;
import eu.jaltano.multilevelrace.layout.FootprintConflict;

/**
 * A level copy of the build would be pasted over an area.
 */
public class MultiLevelRaceFootprintConflictException extends AbstractLasersException {

    private final String buildName;
    /**
     * Transient, so serializing the exception skips the conflict, and it is null when read back.
     */
    private final transient FootprintConflict conflict;

    public MultiLevelRaceFootprintConflictException(String buildName, FootprintConflict conflict) {
        super("race.error.footprint_conflict", buildName);
        this.buildName = buildName;
        this.conflict = conflict;
    }

    public String getBuildName() {
        return buildName;
    }

    public FootprintConflict getConflict() {
        return conflict;
    }
}
