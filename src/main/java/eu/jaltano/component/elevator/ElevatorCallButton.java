package eu.jaltano.component.elevator;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.component.AArmorStandComponent;
import eu.jaltano.component.ComponentFace;
import eu.jaltano.component.Rotation;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * A button that calls an elevator to its floor.
 */
public class ElevatorCallButton extends AArmorStandComponent {

    /**
     * The called elevator's component id; -1 when none is set.
     */
    private final int elevatorId;

    public ElevatorCallButton(Area area, int componentId, Location location, ComponentFace face, Rotation rotation,
            int elevatorId) {
        // The type is saved as CALL_BUTTON; the mapper rebuilds this button from that name and
        // reads elevatorId back from the corresponding component id column.
        super(area, componentId, location, ComponentType.CALL_BUTTON, face, rotation);
        this.elevatorId = elevatorId;
    }

    public int getElevatorId() {
        return elevatorId;
    }

    @Override
    protected Material getShownDisplay() {
        return Material.LEVER;
    }
}
