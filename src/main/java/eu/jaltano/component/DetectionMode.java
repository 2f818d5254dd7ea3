package eu.jaltano.component;

import java.util.Locale;

/**
 * What makes a component, or an area's victory, activate.
 */
public enum DetectionMode {
    DETECTION_VICTORY_AREA,
    DETECTION_REDSTONE,
    DETECTION_SPECIFIC_ACTIVABLE_COMPONENT,
    PERMANENTLY_ENABLED;

    /**
     * The translation key of the mode's name, e.g. componentinfo.detection_mode.detection_redstone.
     */
    public String getMessageCode() {
        // Locale.ROOT keeps the key the same on any server locale.
        return "componentinfo.detection_mode." + name().toLowerCase(Locale.ROOT);
    }
}
