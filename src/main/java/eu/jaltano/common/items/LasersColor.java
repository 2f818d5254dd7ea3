package eu.jaltano.common.items;

import org.bukkit.DyeColor;

/**
 * The colours of lasers: the 16 dye colours. A colour's code is its place in this list, 0 to 15;
 * the code 16 stands for no colour where a colour is stored as a number.
 */
public enum LasersColor {
    /**
     * A colour's code is its ordinal: reordering or inserting a constant changes every stored code
     * after it.
     */
    WHITE,
    ORANGE,
    MAGENTA,
    LIGHT_BLUE,
    YELLOW,
    LIME,
    PINK,
    GRAY,
    LIGHT_GRAY,
    CYAN,
    PURPLE,
    BLUE,
    BROWN,
    GREEN,
    RED,
    BLACK;

    /**
     * Cached once, since values() makes a new array on each call.
     */
    private static final LasersColor[] VALUES = values();

    public int getInt() {
        return ordinal();
    }

    /**
     * @throws IllegalArgumentException if the code is not 0 to 15
     */
    public static LasersColor fromInt(int code) {
        if (code < 0 || code >= VALUES.length) {
            throw new IllegalArgumentException("No laser colour has the code " + code);
        }
        return VALUES[code];
    }

    public static LasersColor fromDyeColor(DyeColor dyeColor) {
        // Goes by name, so each constant must keep its dye's name; a name with no match throws
        // IllegalArgumentException.
        return valueOf(dyeColor.name());
    }
}
