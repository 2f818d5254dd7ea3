// Stand-in for Paper's org.bukkit.Color (not the real server).
package org.bukkit;

/** An RGB colour. */
public final class Color {
    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    public static Color fromRGB(int rgb) {
        // Masks off the higher bits, unlike Bukkit, whose fromRGB throws IllegalArgumentException
        // when any are set.
        return new Color(rgb & 0xFFFFFF);
    }

    public int asRGB() {
        return rgb;
    }
}
