/*
 * Makes a button shown as a lever on an armor stand that keeps the component id of the cube
 * distributor it serves; the id is only stored and returned here, with -1 meaning that no
 * distributor is linked.
 */
package eu.jaltano.component.cubedistributor;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.component.AArmorStandComponent;
import eu.jaltano.component.ComponentFace;
import eu.jaltano.component.Rotation;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * A button that makes a cube distributor give a cube.
 */
public class CubeCreationButton extends AArmorStandComponent {

    /**
     * The distributor's component id; -1 when none is set.
     */
    private final int distributorId;

    public CubeCreationButton(Area area, int componentId, Location location, ComponentFace face, Rotation rotation,
            int distributorId) {
        super(area, componentId, location, ComponentType.CUBE_CREATION_BUTTON, face, rotation);
        this.distributorId = distributorId;
    }

    /**
     * May return -1, so a lookup by this id has to handle the unlinked case.
     */
    public int getDistributorId() {
        return distributorId;
    }

    @Override
    protected Material getShownDisplay() {
        return Material.LEVER;
    }
}
