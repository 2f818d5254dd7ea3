/*
 * An armor-stand component of type REFLECTING_SPHERE that keeps the laser colour it was built with
 * and always shows a gold block. It reports that colour through the colourable-component
 * interface.
 */
package eu.jaltano.component.reflectingsphere;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.common.items.LasersColor;
import eu.jaltano.component.AArmorStandComponent;
import eu.jaltano.component.ComponentFace;
import eu.jaltano.component.IColorableComponent;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * A sphere that reflects the lasers of its colour.
 */
public class ReflectingSphere extends AArmorStandComponent implements IColorableComponent {

    /**
     * Final, so a sphere's colour cannot change after construction, and getColorCurrent always
     * returns the value given to the constructor.
     */
    private final LasersColor colorCurrent;

    public ReflectingSphere(Area area, int componentId, Location location, ComponentFace face, LasersColor color) {
        super(area, componentId, location, ComponentType.REFLECTING_SPHERE, face);
        this.colorCurrent = color;
    }

    @Override
    public LasersColor getColorCurrent() {
        return colorCurrent;
    }

    @Override
    protected Material getShownDisplay() {
        return Material.GOLD_BLOCK;
    }
}
