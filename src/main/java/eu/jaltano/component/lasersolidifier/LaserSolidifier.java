/*
 * An armor-stand component built without rotation, with detection settings made from its mode, min
 * and max, and a set of block locations passed in by the caller. It is shown as white concrete.
 */
package eu.jaltano.component.lasersolidifier;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.component.AArmorStandComponent;
import eu.jaltano.component.ComponentFace;
import eu.jaltano.component.DetectionMode;
import eu.jaltano.component.DetectionSettings;
import eu.jaltano.component.IDetectionComponent;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * Turns the lasers it receives into solid blocks while its detection condition holds.
 */
public class LaserSolidifier extends AArmorStandComponent implements IDetectionComponent {

    private final DetectionSettings detectionSettings;
    /**
     * The blocks it has made solid.
     */
    private final Set<Location> solidifiedLocations;

    public LaserSolidifier(Area area, int componentId, Location location, ComponentFace face,
            DetectionMode detectionMode, int min, int max, Set<Location> solidifiedLocations) {
        super(area, componentId, location, ComponentType.LASER_SOLIDIFIER, face);
        this.detectionSettings = new DetectionSettings(detectionMode, min, max);
        // Keeps the given set itself, not a copy. ComponentMapper passes a new empty set when it
        // loads, and toEntity writes no column for it, so these locations are not restored from a
        // row.
        this.solidifiedLocations = solidifiedLocations;
    }

    @Override
    public DetectionSettings getDetectionSettings() {
        return detectionSettings;
    }

    @Override
    protected Material getShownDisplay() {
        return Material.WHITE_CONCRETE;
    }
}
