package eu.jaltano.component.rights;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.common.items.ComponentType;

import java.util.Locale;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Config keys and shipped defaults for the editing rights
 * ({@code player_edit_rights.<component>.<right>}), using the lowercased enum
 * names.
 */
public final class EditRightsConfig {

    private static final String CONFIG_PATH_PREFIX = "player_edit_rights.";

    private EditRightsConfig() {
        // utility class
    }

    /**
     * @return the config key allowing or disallowing the given
     *         {@link EditRight right} for the given
     *         {@link ComponentType component type} by default.
     */
    public static String configKey(ComponentType componentType, EditRight editRight) {
        // For example, MIRROR_SUPPORT and ROTATE_H give
        // "player_edit_rights.mirror_support.rotate_h". Locale.ROOT keeps the lowercasing the same
        // under any default locale, such as Turkish.
        return CONFIG_PATH_PREFIX
                + componentType.name().toLowerCase(Locale.ROOT)
                + "." + editRight.name().toLowerCase(Locale.ROOT);
    }

    /**
     * @return the shipped default for the given component type and right; the
     *         admin may override it through the config file ({@code false} for any
     *         combination not listed).
     */
    public static boolean shippedDefault(ComponentType componentType, EditRight editRight) {
        // This also answers for combinations that never apply. registerDefaults only asks for
        // applicable rights, and the resolver never consults a non-applicable one.
        return switch (componentType) {
            case MIRROR_SUPPORT ->
                editRight == EditRight.ROTATE_H || editRight == EditRight.ROTATE_V
                        || editRight == EditRight.HANDLE_MIRROR;
            case CONCENTRATOR ->
                editRight == EditRight.ROTATE_H || editRight == EditRight.ROTATE_V;
            case LASER_SENDER, LASER_RECEIVER ->
                false; // the right exists but stays closed until an admin opens it in the config
            case ATTRACTION_REPULSION_SPHERE ->
                false;
            default ->
                false;
        };
    }

    /**
     * @return whether the given {@link EditRight right} on the given
     *         {@link ComponentType component type} is allowed by default, as
     *         configured in the config file, falling back to the shipped default.
     */
    public static boolean isAllowedByDefault(ComponentType componentType, EditRight editRight) {
        // If the key is absent or not a boolean, the shipped default is used.
        return JaltaNoPlugin.getInstance().getConfig()
                .getBoolean(configKey(componentType, editRight), shippedDefault(componentType, editRight));
    }

    /**
     * Registers every applicable default in the given config, using the shipped
     * defaults.
     *
     * @param config the plugin config.
     */
    public static void registerDefaults(FileConfiguration config) {
        for (ComponentType componentType : ComponentType.values()) {
            // Only applicable rights are iterated, so no config key is registered for a
            // combination that can never be allowed.
            for (EditRight editRight : EditRight.applicableTo(componentType)) {
                config.addDefault(
                        configKey(componentType, editRight),
                        shippedDefault(componentType, editRight));
            }
        }
    }
}
