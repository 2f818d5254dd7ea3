package eu.jaltano.laser;

import eu.jaltano.common.items.LasersColor;

import org.bukkit.Location;

/**
 * A point of a laser beam: where it is and its colour.
 */
public class LaserParticle {

    private final Location location;
    private final LasersColor color;

    /**
     * The location is kept as given, so later changes to that Location show here.
     */
    public LaserParticle(Location location, LasersColor color) {
        this.location = location;
        this.color = color;
    }

    public Location getLocation() {
        return location;
    }

    public LasersColor getColor() {
        return color;
    }
}
