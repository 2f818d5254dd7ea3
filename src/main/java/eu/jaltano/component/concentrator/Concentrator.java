/*
 * Makes a concentrator as an armor-stand component of type CONCENTRATOR, turned by the face and
 * rotation given to the base class and shown as a diamond block.
 */
package eu.jaltano.component.concentrator;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.component.AArmorStandComponent;
import eu.jaltano.component.ComponentFace;
import eu.jaltano.component.Rotation;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * Gathers the lasers it receives into one.
 */
public class Concentrator extends AArmorStandComponent {

    public Concentrator(Area area, int componentId, Location location, ComponentFace face, Rotation rotation) {
        super(area, componentId, location, ComponentType.CONCENTRATOR, face, rotation);
    }

    /**
     * The display material is fixed, so every concentrator looks the same.
     */
    @Override
    protected Material getShownDisplay() {
        return Material.DIAMOND_BLOCK;
    }
}
