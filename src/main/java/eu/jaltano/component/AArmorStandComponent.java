package eu.jaltano.component;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * Base of the components fixed on a block face with a rotation; each shows a display of its own
 * material.
 */
public abstract class AArmorStandComponent extends AComponent {

    private final ComponentFace componentFace;
    /**
     * Final, and Rotation has no setters: turning a component means building a new one.
     */
    private final Rotation rotationCurrent;

    protected AArmorStandComponent(Area area, int componentId, Location location, ComponentType componentType,
            ComponentFace componentFace, Rotation rotation) {
        super(area, componentId, location, componentType);
        this.componentFace = componentFace;
        this.rotationCurrent = rotation;
    }

    /**
     * For the components that are not turned: their rotation is zero.
     */
    protected AArmorStandComponent(Area area, int componentId, Location location, ComponentType componentType,
            ComponentFace componentFace) {
        // Both axes at zero degrees.
        this(area, componentId, location, componentType, componentFace, new Rotation(0, 0));
    }

    public ComponentFace getComponentFace() {
        return componentFace;
    }

    public Rotation getRotationCurrent() {
        return rotationCurrent;
    }

    /**
     * Redeclared abstract so each subclass must name its material; the base method returns null,
     * which shows nothing.
     */
    @Override
    protected abstract Material getShownDisplay();
}
