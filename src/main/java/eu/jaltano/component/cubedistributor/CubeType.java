package eu.jaltano.component.cubedistributor;

import java.util.Locale;

/**
 * The kinds of cubes a distributor gives. A type is stored by its ordinal, so new types go at the
 * end.
 */
public enum CubeType {
    STANDARD,
    COMPANION,
    REFLECTING;

    /**
     * Cached so fromOrdinal does not copy the array on each call.
     */
    private static final CubeType[] VALUES = values();

    /**
     * @throws IllegalArgumentException if no type has this ordinal
     */
    public static CubeType fromOrdinal(int ordinal) {
        // Checked to give a clear message instead of an index exception.
        if (ordinal < 0 || ordinal >= VALUES.length) {
            throw new IllegalArgumentException("No cube type has the ordinal " + ordinal);
        }
        return VALUES[ordinal];
    }

    /**
     * The translation key of the type's name, e.g. componentinfo.cube_type.standard.
     */
    public String getMessageCode() {
        return "componentinfo.cube_type." + name().toLowerCase(Locale.ROOT);
    }
}
