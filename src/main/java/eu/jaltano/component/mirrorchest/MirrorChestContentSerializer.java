package eu.jaltano.component.mirrorchest;

import eu.jaltano.common.items.LasersColor;

import java.util.EnumMap;
import java.util.Map;

/**
 * Writes a mirror chest's content, its mirrors per colour and whether it gives a portal gun, as
 * text: {@code multi;portal_gun=true;RED=3;BLUE=2}. Text without the {@code multi;} prefix is the
 * older single-colour form, stored elsewhere as a count and a colour.
 */
public final class MirrorChestContentSerializer {

    private static final String PREFIX = "multi;";
    private static final String PORTAL_GUN_KEY = "portal_gun";

    /**
     * A mirror chest's content.
     *
     * @param mirrorContent the number of mirrors per colour
     * @param portalGunEnabled whether the chest gives a portal gun
     */
    public record MirrorChestContent(Map<LasersColor, Integer> mirrorContent, boolean portalGunEnabled) {
    }

    private MirrorChestContentSerializer() {
    }

    public static String serialize(Map<LasersColor, Integer> mirrorContent, boolean portalGunEnabled) {
        // The portal gun entry is always written first. Colours follow the map's iteration order,
        // so {RED=3, BLUE=2} with the gun gives multi;portal_gun=true;RED=3;BLUE=2.
        StringBuilder text = new StringBuilder(PREFIX).append(PORTAL_GUN_KEY).append('=').append(portalGunEnabled);
        mirrorContent.forEach((color, count) -> text.append(';').append(color.name()).append('=').append(count));
        return text.toString();
    }

    public static boolean isMultiColorFormat(String text) {
        return text != null && text.startsWith(PREFIX);
    }

    /**
     * Reads text in the multi-colour form; entries it cannot read are skipped.
     */
    public static MirrorChestContent deserialize(String text) {
        Map<LasersColor, Integer> content = new EnumMap<>(LasersColor.class);
        boolean portalGunEnabled = false;
        // The prefix is cut off by length without being checked, so callers check
        // isMultiColorFormat first. Empty entries, such as one after a trailing ';', fail the
        // length check below and are skipped.
        for (String entry : text.substring(PREFIX.length()).split(";")) {
            // A limit of 2 keeps any further '=' in the value, which then fails to parse as a
            // count and is dropped.
            String[] keyValue = entry.split("=", 2);
            if (keyValue.length != 2) {
                continue;
            }
            if (PORTAL_GUN_KEY.equals(keyValue[0])) {
                // Anything but "true", in any case, reads as false.
                portalGunEnabled = Boolean.parseBoolean(keyValue[1]);
                continue;
            }
            try {
                // NumberFormatException is an IllegalArgumentException, so the one catch covers
                // both a bad colour and a bad count. For a repeated colour the last entry wins,
                // and negative counts are kept.
                content.put(LasersColor.valueOf(keyValue[0]), Integer.parseInt(keyValue[1]));
            } catch (IllegalArgumentException unreadable) {
                // An unknown colour or a bad count: the entry is dropped.
            }
        }
        return new MirrorChestContent(content, portalGunEnabled);
    }
}
