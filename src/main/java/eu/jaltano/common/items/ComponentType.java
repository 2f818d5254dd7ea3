package eu.jaltano.common.items;

import java.util.Locale;

/**
 * The kinds of components an area can hold.
 */
public enum ComponentType {
    /**
     * Constant names make up the translation keys, so renaming one needs the language file changed
     * with it.
     */
    LASER_SENDER,
    LASER_RECEIVER,
    MIRROR_CHEST,
    MIRROR_SUPPORT,
    REDSTONE_WINNER_BLOCK,
    DISAPPEARING_WINNER_BLOCK,
    APPEARING_WINNER_BLOCK,
    BURNABLE_BLOCK,
    PRISM,
    CONCENTRATOR,
    REFLECTING_SPHERE,
    FILTERING_SPHERE,
    MUSIC_BLOCK,
    ATTRACTION_REPULSION_SPHERE,
    REDSTONE_SENSOR,
    LOCK,
    KEY_CHEST,
    ELEVATOR,
    CALL_BUTTON,
    BONUS,
    LEADERBOARD,
    LASER_SOLIDIFIER,
    CUBE_PRESSURE_PLATE,
    CUBE_DISTRIBUTOR,
    CUBE_CREATION_BUTTON,
    EMANCIPATION_GRID;

    /**
     * The translation key of the type's name, e.g. componentinfo.component.laser_sender.title.
     */
    public String getTitleCode() {
        return "componentinfo.component." + name().toLowerCase(Locale.ROOT) + ".title";
    }

    /**
     * The translation key of the type's usage text.
     */
    public String getUsageCode() {
        return "componentinfo.component." + name().toLowerCase(Locale.ROOT) + ".usage";
    }
}
