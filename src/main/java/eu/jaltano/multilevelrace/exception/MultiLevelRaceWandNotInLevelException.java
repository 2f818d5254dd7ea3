package eu.jaltano.multilevelrace.exception;

import eu.jaltano.common.exception.AbstractLasersException;

import java.util.List;

/**
 * The wand was used outside every level of the build; tells which levels still lack their exit
 * teleporter.
 */
public class MultiLevelRaceWandNotInLevelException extends AbstractLasersException {

    private final String buildName;
    /**
     * These are the names of the levels still without an exit teleporter, kept as given so a
     * caller can list them.
     */
    private final List<String> undefinedLevelNames;

    public MultiLevelRaceWandNotInLevelException(String buildName, List<String> undefinedLevelNames) {
        super("race.error.wand_not_in_level", buildName);
        this.buildName = buildName;
        this.undefinedLevelNames = undefinedLevelNames;
    }

    public String getBuildName() {
        return buildName;
    }

    public List<String> getUndefinedLevelNames() {
        return undefinedLevelNames;
    }
}
