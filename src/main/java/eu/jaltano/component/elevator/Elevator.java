package eu.jaltano.component.elevator;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.component.AComponent;
import eu.jaltano.component.DetectionMode;
import eu.jaltano.component.DetectionSettings;
import eu.jaltano.component.IDetectionComponent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.util.Vector;

/**
 * A cage that carries players between floors; every floor's cage spans the same vector from its
 * minimum corner.
 */
public class Elevator extends AComponent implements IDetectionComponent {

    private final List<Location> floorsCageMin;
    /**
     * The same for every floor: a floor's minimum plus this vector gives its maximum, e.g. (0, 64,
     * 0) + (2, 3, 2) = (2, 67, 2).
     */
    private final Vector cageVectorFromMinToMax;
    private final DetectionSettings detectionSettings;
    /**
     * The saved blocks of the cage, or null when none was taken.
     */
    private final byte[] cageSnapshot;

    public Elevator(Area area, int componentId, List<Location> floorsCageMin, Location location,
            Vector cageVectorFromMinToMax, int min, int max, DetectionMode detectionMode, byte[] cageSnapshot) {
        super(area, componentId, location, ComponentType.ELEVATOR);
        // Copied, so later changes to the caller's list do not move the floors. The getter returns
        // this list itself.
        this.floorsCageMin = new ArrayList<>(floorsCageMin);
        this.cageVectorFromMinToMax = cageVectorFromMinToMax;
        this.detectionSettings = new DetectionSettings(detectionMode, min, max);
        this.cageSnapshot = cageSnapshot;
    }

    @Override
    public DetectionSettings getDetectionSettings() {
        return detectionSettings;
    }

    public List<Location> getFloorsCageMin() {
        return floorsCageMin;
    }

    /**
     * The lowest floor's cage minimum; the component's location when the elevator has no floor.
     */
    public Location getGroundFloorMin() {
        // Lowest by Y; on a tie, the first such floor in the list wins. With no floor,
        // componentLocation itself is returned, not a copy.
        return floorsCageMin.stream().min(Comparator.comparingDouble(Location::getY)).orElse(componentLocation);
    }

    public Vector getCageVectorFromMinToMax() {
        return cageVectorFromMinToMax;
    }

    public byte[] getCageSnapshot() {
        // Returned as stored, without a copy.
        return cageSnapshot;
    }

    @Override
    protected Material getShownDisplay() {
        return Material.OAK_PLANKS;
    }
}
