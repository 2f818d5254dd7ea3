package eu.jaltano.component.laserreceiver;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.common.items.LasersColor;
import eu.jaltano.component.AArmorStandComponent;
import eu.jaltano.component.ComponentFace;
import eu.jaltano.component.IActivableComponent;
import eu.jaltano.component.IColorableComponent;
import eu.jaltano.component.ILightComponent;
import eu.jaltano.component.Rotation;
import eu.jaltano.component.common.LaserReceptionResult;
import eu.jaltano.laser.LaserParticle;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * Receives lasers of its colour, or of any colour; it may let them pass through.
 */
public class LaserReceiver extends AArmorStandComponent implements IColorableComponent, ILightComponent,
        IActivableComponent {

    /**
     * The mapper saves "no colour" from this flag, since colorCurrent never shows it.
     */
    private final boolean anyColorAccepted;
    private final LasersColor colorCurrent;
    private final int lightLevel;
    private final boolean letPassLaserThrough;

    /**
     * @param color the accepted colour; null when any colour is accepted
     */
    public LaserReceiver(Area area, int componentId, Location location, ComponentFace face, Rotation rotation,
            LasersColor color, int lightLevel, boolean letLasersPass) {
        super(area, componentId, location, ComponentType.LASER_RECEIVER, face, rotation);
        // Read before the colour is defaulted below, which would otherwise hide that no colour was
        // given.
        this.anyColorAccepted = color == null;
        // A receiver accepting any colour still reports a colour, so that no caller meets null.
        this.colorCurrent = color == null ? LasersColor.WHITE : color;
        this.lightLevel = lightLevel;
        this.letPassLaserThrough = letLasersPass;
    }

    public boolean isAnyColorAccepted() {
        return anyColorAccepted;
    }

    @Override
    public LasersColor getColorCurrent() {
        return colorCurrent;
    }

    @Override
    public int getLightLevel() {
        return lightLevel;
    }

    public boolean isLetPassLaserThrough() {
        return letPassLaserThrough;
    }

    @Override
    public LaserReceptionResult receiveLaser(LaserParticle laserParticle) {
        // Whether the laser goes on depends only on the receiver's pass-through setting, never on
        // the laser's colour.
        return new LaserReceptionResult(false, letPassLaserThrough);
    }

    @Override
    protected Material getShownDisplay() {
        return Material.REDSTONE_LAMP;
    }
}
