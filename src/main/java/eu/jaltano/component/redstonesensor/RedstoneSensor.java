/*
 * Models a redstone sensor, an armor-stand component built from an area, id, location, face and
 * rotation. It only overrides the material shown, which is a block of redstone.
 */
package eu.jaltano.component.redstonesensor;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.component.AArmorStandComponent;
import eu.jaltano.component.ComponentFace;
import eu.jaltano.component.Rotation;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * Detects the redstone power at its block.
 */
public class RedstoneSensor extends AArmorStandComponent {

    public RedstoneSensor(Area area, int componentId, Location location, ComponentFace face, Rotation rotation) {
        super(area, componentId, location, ComponentType.REDSTONE_SENSOR, face, rotation);
    }

    @Override
    protected Material getShownDisplay() {
        return Material.REDSTONE_BLOCK;
    }
}
