package eu.jaltano.component.cubedistributor;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.common.items.LasersColor;
import eu.jaltano.component.AArmorStandComponent;
import eu.jaltano.component.ComponentFace;
import eu.jaltano.component.DetectionMode;
import eu.jaltano.component.DetectionSettings;
import eu.jaltano.component.IDetectionComponent;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * Gives cubes of a type, and of a colour for the types that have one: one each time it is
 * activated, that is each time its detection condition starts to hold while its area is active.
 */
public class CubeDistributor extends AArmorStandComponent implements IDetectionComponent {

    private final DetectionSettings detectionSettings;
    private final CubeType cubeType;
    /**
     * Null for the cube types without colour.
     */
    private final LasersColor cubeColor;

    public CubeDistributor(Area area, int componentId, Location location, ComponentFace face,
            DetectionMode detectionMode, int min, int max, CubeType cubeType, LasersColor cubeColor) {
        // Built without a rotation, unlike the button and the concentrator.
        super(area, componentId, location, ComponentType.CUBE_DISTRIBUTOR, face);
        this.detectionSettings = new DetectionSettings(detectionMode, min, max);
        this.cubeType = cubeType;
        this.cubeColor = cubeColor;
    }

    @Override
    public DetectionSettings getDetectionSettings() {
        return detectionSettings;
    }

    public CubeType getCubeType() {
        return cubeType;
    }

    public LasersColor getCubeColor() {
        return cubeColor;
    }

    /**
     * Gives a cube: the detection condition starts to hold.
     */
    @Override
    public void activateComponent() {
        // Base activation runs first, then exactly one new cube is laid per activation.
        super.activateComponent();
        CubeManager.getInstance().dispense(this);
    }

    /**
     * Its cubes go with its area's run.
     */
    @Override
    public void deactivateComponent() {
        // Cubes stay when only the condition stops holding. They are removed only once the whole
        // area is no longer active.
        if (!area.isActivated()) {
            CubeManager.getInstance().removeAll(this);
        }
        super.deactivateComponent();
    }

    @Override
    public void deleteComponent() {
        // Its cubes are removed in every case, even while the area is active.
        CubeManager.getInstance().removeAll(this);
        super.deleteComponent();
    }

    @Override
    protected Material getShownDisplay() {
        return Material.GRAY_CONCRETE;
    }
}
