/*
 * A bonus component fixed on a block face with a rotation. It sets no block and shows only a
 * half-size emerald-block display at its location.
 */
package eu.jaltano.component.bonus;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.component.AArmorStandComponent;
import eu.jaltano.component.ComponentFace;
import eu.jaltano.component.Rotation;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * A bonus that players of the area can obtain.
 */
public class Bonus extends AArmorStandComponent {

    public Bonus(Area area, int componentId, Location location, ComponentFace face, Rotation rotation) {
        super(area, componentId, location, ComponentType.BONUS, face, rotation);
    }

    @Override
    protected Material getShownDisplay() {
        // Constant material, so the display looks the same whether activated or not.
        return Material.EMERALD_BLOCK;
    }
}
