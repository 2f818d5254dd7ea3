/*
 * An armor-stand component built without rotation, whose colour is fixed at construction. It
 * exposes that colour through IColorableComponent and is shown as glass.
 */
package eu.jaltano.component.filteringsphere;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.common.items.LasersColor;
import eu.jaltano.component.AArmorStandComponent;
import eu.jaltano.component.ComponentFace;
import eu.jaltano.component.IColorableComponent;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * A sphere that lets only the lasers of its colour pass.
 */
public class FilteringSphere extends AArmorStandComponent implements IColorableComponent {

    private final LasersColor colorCurrent;

    /**
     * The colour is null when the row holds the no-colour code 16, because ComponentMapper.color()
     * maps 16 to null.
     */
    public FilteringSphere(Area area, int componentId, Location location, ComponentFace face, LasersColor color) {
        super(area, componentId, location, ComponentType.FILTERING_SPHERE, face);
        this.colorCurrent = color;
    }

    @Override
    public LasersColor getColorCurrent() {
        return colorCurrent;
    }

    @Override
    protected Material getShownDisplay() {
        return Material.GLASS;
    }
}
