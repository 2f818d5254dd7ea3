package eu.jaltano.common.util;

import org.bukkit.DyeColor;
import org.bukkit.Material;

/**
 * What block materials are to lasers.
 */
public final class BlockUtils {

    private BlockUtils() {
    }

    public static boolean isGlassBlock(Material material) {
        return material.name().endsWith("_STAINED_GLASS");
    }

    public static boolean isGlassPane(Material material) {
        // Pane names end in _STAINED_GLASS_PANE, not _STAINED_GLASS, so isGlassBlock never takes a
        // pane.
        return material.name().endsWith("_STAINED_GLASS_PANE");
    }

    /**
     * Plain glass panes, as a mirror support shows its mirror.
     */
    public static boolean isMirrorBlock(Material material) {
        // Only the plain pane: stained panes are not mirrors.
        return material == Material.GLASS_PANE;
    }

    /**
     * The dye colour a material is named after, e.g. RED for RED_STAINED_GLASS; null for none.
     */
    public static DyeColor getDyeColorFromMaterial(Material material) {
        String name = material.name();
        for (DyeColor dyeColor : DyeColor.values()) {
            // The underscore stops partial words from matching: REDSTONE_BLOCK starts with RED and
            // BLACKSTONE with BLACK, but neither with RED_ or BLACK_.
            if (name.startsWith(dyeColor.name() + "_")) {
                return dyeColor;
            }
        }
        return null;
    }
}
