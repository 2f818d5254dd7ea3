package eu.jaltano.multilevelrace.layout;

import eu.jaltano.common.message.TranslationUtils;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

/**
 * Tells which level copy of a build would be pasted over which area, and where that area is.
 */
public final class FootprintConflictFormatter {

    private FootprintConflictFormatter() {
    }

    public static Component format(Player viewer, String buildName, FootprintConflict conflict) {
        // Coordinates are cast to whole blocks, truncating toward zero, so -3.5 shows as -3. The
        // argument order must match the translation's placeholders.
        return Component.text(TranslationUtils.getTranslation(viewer, "race.generate.footprint_conflict",
                buildName, conflict.levelName(), conflict.copyIndex(), conflict.area().getAreaId(),
                (int) conflict.area().getMinX(), (int) conflict.area().getMinY(), (int) conflict.area().getMinZ(),
                (int) conflict.area().getMaxX(), (int) conflict.area().getMaxY(), (int) conflict.area().getMaxZ()));
    }
}
