/*
 * Holds one mirror chest's fixed content: a count of mirrors for each colour and a flag for
 * whether it hands out a portal gun. The main constructor copies the given map into the chest's
 * own map. Content is only read through an unmodifiable view or summed into a total. The
 * single-colour constructor turns a count and a colour into a map of at most one entry and never
 * enables the portal gun. The chest is always shown as a default chest block.
 */
package eu.jaltano.component.mirrorchest;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.common.items.LasersColor;
import eu.jaltano.component.AComponent;
import eu.jaltano.component.ComponentFace;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

/**
 * A chest holding mirrors of several colours for the players, and perhaps a portal gun.
 */
public class MirrorChest extends AComponent {

    /**
     * Keyed by the enum, so iteration follows the colours' declaration order rather than the order
     * of insertion.
     */
    private final Map<LasersColor, Integer> content = new EnumMap<>(LasersColor.class);
    private final ComponentFace face;
    private final boolean portalGunEnabled;

    public MirrorChest(Area area, int componentId, Location location, Map<LasersColor, Integer> content,
            ComponentFace face, boolean portalGunEnabled) {
        super(area, componentId, location, ComponentType.MIRROR_CHEST);
        // Copied entry by entry, so later changes to the caller's map do not reach the chest.
        this.content.putAll(content);
        this.face = face;
        this.portalGunEnabled = portalGunEnabled;
    }

    /**
     * The older single-colour form: {@code count} mirrors of {@code color}.
     */
    public MirrorChest(Area area, int componentId, Location location, int count, LasersColor color,
            ComponentFace face) {
        // A null colour or a count of zero or less gives empty content, while 3 and RED give
        // {RED=3}.
        this(area, componentId, location,
                color == null || count <= 0 ? Map.of() : Map.of(color, count), face, false);
    }

    public ComponentFace getFace() {
        return face;
    }

    public Map<LasersColor, Integer> getContent() {
        return Collections.unmodifiableMap(content);
    }

    public int getTotalMirrorCount() {
        // Adds every colour's count, so RED=3 and BLUE=2 give 5, and empty content gives 0.
        return content.values().stream().mapToInt(Integer::intValue).sum();
    }

    public boolean isPortalGunEnabled() {
        return portalGunEnabled;
    }

    @Override
    protected BlockData getShownBlock() {
        // The block is the same for every chest, whatever its face or content.
        return Material.CHEST.createBlockData();
    }
}
