/*
 * Models a support whose mirror is fixed when it is built. A null colour means the support is
 * empty, and that one field drives both the mirror queries and the material shown on the display.
 */
package eu.jaltano.component.mirrorsupport;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.common.items.LasersColor;
import eu.jaltano.component.AArmorStandComponent;
import eu.jaltano.component.ComponentFace;
import eu.jaltano.component.IMirrorContainer;
import eu.jaltano.component.Rotation;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * A support that holds a mirror, or none.
 */
public class MirrorSupport extends AArmorStandComponent implements IMirrorContainer {

    /**
     * The mirror's colour; null when the support holds no mirror.
     */
    private final LasersColor mirrorColor;

    public MirrorSupport(Area area, int componentId, Location location, ComponentFace face, LasersColor mirrorColor,
            Rotation rotation) {
        super(area, componentId, location, ComponentType.MIRROR_SUPPORT, face, rotation);
        this.mirrorColor = mirrorColor;
    }

    @Override
    public boolean hasMirrorCurrent() {
        // An empty support reports no mirror, and its colour query then returns null.
        return mirrorColor != null;
    }

    @Override
    public LasersColor getColorCurrent() {
        return mirrorColor;
    }

    @Override
    protected Material getShownDisplay() {
        // Glass pane while a mirror is held, and stone when the support is empty.
        return hasMirrorCurrent() ? Material.GLASS_PANE : Material.STONE;
    }
}
