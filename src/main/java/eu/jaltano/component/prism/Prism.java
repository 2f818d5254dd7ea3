/*
 * Models a prism, an armor-stand component placed at a location with a face and a rotation. The
 * only thing it adds beyond the shared base is showing tinted glass as its display.
 */
package eu.jaltano.component.prism;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.component.AArmorStandComponent;
import eu.jaltano.component.ComponentFace;
import eu.jaltano.component.Rotation;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * Splits the lasers it receives into their colours.
 */
public class Prism extends AArmorStandComponent {

    public Prism(Area area, int componentId, Location location, ComponentFace face, Rotation rotation) {
        super(area, componentId, location, ComponentType.PRISM, face, rotation);
    }

    @Override
    protected Material getShownDisplay() {
        return Material.TINTED_GLASS;
    }
}
