/*
 * An armor-stand lock component built without rotation and shown as an iron block. It has no
 * fields of its own, and ComponentMapper restores it from location and face only.
 */
package eu.jaltano.component.lock;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.component.AArmorStandComponent;
import eu.jaltano.component.ComponentFace;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * A lock that the keys of its key chests open.
 */
public class Lock extends AArmorStandComponent {

    public Lock(Area area, int componentId, Location location, ComponentFace face) {
        super(area, componentId, location, ComponentType.LOCK, face);
    }

    @Override
    protected Material getShownDisplay() {
        return Material.IRON_BLOCK;
    }
}
