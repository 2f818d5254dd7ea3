/*
 * An armor-stand component holding a mode and a strength, both fixed at construction and exposed
 * by getters. It is shown as obsidian and registered under the ATTRACTION_REPULSION_SPHERE type.
 */
package eu.jaltano.component.gravitationalsphere;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.component.AArmorStandComponent;
import eu.jaltano.component.ComponentFace;
import eu.jaltano.component.Rotation;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * A sphere that bends the lasers passing near it, towards it or away, with a strength.
 */
public class GravitationalSphere extends AArmorStandComponent {

    /**
     * Stored by name in the shared mode column. A row with an unknown or missing name is not
     * loaded at all.
     */
    private final GravitationalSphereMode gravitationalSphereMode;
    /**
     * Stored in the shared min column, since this type has no detection minimum to keep there.
     */
    private final int gravityStrength;

    public GravitationalSphere(Area area, int componentId, Location location, ComponentFace face, Rotation rotation,
            GravitationalSphereMode mode, int gravityStrength) {
        super(area, componentId, location, ComponentType.ATTRACTION_REPULSION_SPHERE, face, rotation);
        this.gravitationalSphereMode = mode;
        this.gravityStrength = gravityStrength;
    }

    public GravitationalSphereMode getGravitationalSphereMode() {
        return gravitationalSphereMode;
    }

    public int getGravityStrength() {
        return gravityStrength;
    }

    @Override
    protected Material getShownDisplay() {
        return Material.OBSIDIAN;
    }
}
