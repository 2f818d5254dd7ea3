/*
 * Holds a victory box of an area as two stored corners, together with the area it belongs to, and
 * tests whether a location lies inside it.
 */
package eu.jaltano.area;

import org.bukkit.Location;

/**
 * A cuboid of an area that a player reaches to win it.
 */
public class VictoryArea {

    private final Area area;
    private final Location minLocation;
    private final Location maxLocation;

    public VictoryArea(Area area, Location minLocation, Location maxLocation) {
        this.area = area;
        this.minLocation = minLocation;
        this.maxLocation = maxLocation;
    }

    public Area getArea() {
        return area;
    }

    public Location getMinLocation() {
        return minLocation;
    }

    public Location getMaxLocation() {
        return maxLocation;
    }

    /**
     * The corners are used as given and never sorted, so if minLocation exceeds maxLocation on an
     * axis, no location matches. Edges are inclusive and compared as exact doubles.
     */
    public boolean containsLocation(Location location) {
        return location.getWorld().equals(minLocation.getWorld())
                && location.getX() >= minLocation.getX() && location.getX() <= maxLocation.getX()
                && location.getY() >= minLocation.getY() && location.getY() <= maxLocation.getY()
                && location.getZ() >= minLocation.getZ() && location.getZ() <= maxLocation.getZ();
    }
}
