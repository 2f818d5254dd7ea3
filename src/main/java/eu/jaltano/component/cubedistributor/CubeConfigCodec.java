package eu.jaltano.component.cubedistributor;

import eu.jaltano.common.items.LasersColor;

/**
 * Writes a cube distributor's configuration as text, {@code color=RED}, and reads it back.
 */
public final class CubeConfigCodec {

    private static final String COLOR_KEY = "color=";

    private CubeConfigCodec() {
    }

    /**
     * @return the text; null when there is no colour
     */
    public static String serialize(LasersColor color) {
        // serialize(RED) gives "color=RED", which parseColor reads back as RED.
        return color == null ? null : COLOR_KEY + color.name();
    }

    /**
     * @return the colour; null when the text is null or names no colour
     */
    public static LasersColor parseColor(String config) {
        if (config == null || !config.startsWith(COLOR_KEY)) {
            return null;
        }
        try {
            // The match is exact and case-sensitive: "color=red" and "color=" both give null.
            return LasersColor.valueOf(config.substring(COLOR_KEY.length()));
        } catch (IllegalArgumentException unknownColor) {
            return null;
        }
    }
}
