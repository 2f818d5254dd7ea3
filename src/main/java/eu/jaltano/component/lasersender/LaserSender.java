/*
 * An armor-stand component combining a fixed colour, a light level and detection settings. The
 * settings are built in the constructor from the mode, min and max. ComponentMapper then sets the
 * target component, inversion and tick thresholds on those same settings, so they are filled in
 * two steps. It is shown as a sea lantern.
 */
package eu.jaltano.component.lasersender;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.common.items.LasersColor;
import eu.jaltano.component.AArmorStandComponent;
import eu.jaltano.component.ComponentFace;
import eu.jaltano.component.DetectionMode;
import eu.jaltano.component.DetectionSettings;
import eu.jaltano.component.IColorableComponent;
import eu.jaltano.component.IDetectionComponent;
import eu.jaltano.component.ILightComponent;
import eu.jaltano.component.Rotation;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * Sends a laser of its colour while its detection condition holds.
 */
public class LaserSender extends AArmorStandComponent implements IColorableComponent, IDetectionComponent,
        ILightComponent {

    /**
     * Null when the row holds the no-colour code 16.
     */
    private final LasersColor colorCurrent;
    private final DetectionSettings detectionSettings;
    private final int lightLevel;

    public LaserSender(Area area, int componentId, Location location, ComponentFace face, Rotation rotation,
            LasersColor color, DetectionMode detectionMode, int min, int max, int lightLevel) {
        super(area, componentId, location, ComponentType.LASER_SENDER, face, rotation);
        this.colorCurrent = color;
        // Holds only mode, min and max at this point. The target and timing values are added
        // afterwards by ComponentMapper.toComponent.
        this.detectionSettings = new DetectionSettings(detectionMode, min, max);
        this.lightLevel = lightLevel;
    }

    @Override
    public LasersColor getColorCurrent() {
        return colorCurrent;
    }

    @Override
    public DetectionSettings getDetectionSettings() {
        return detectionSettings;
    }

    @Override
    public int getLightLevel() {
        return lightLevel;
    }

    @Override
    protected Material getShownDisplay() {
        return Material.SEA_LANTERN;
    }
}
