package eu.jaltano.component.gravitationalsphere;

import java.util.Locale;

/**
 * Whether a gravitational sphere pulls lasers in or pushes them away.
 */
public enum GravitationalSphereMode {
    ATTRACTION,
    REPULSION;

    /**
     * The translation key of the mode's name, e.g. componentinfo.gravitational_mode.attraction.
     */
    public String getMessageCode() {
        // Locale.ROOT keeps the key the same whatever the server's default locale.
        return "componentinfo.gravitational_mode." + name().toLowerCase(Locale.ROOT);
    }
}
