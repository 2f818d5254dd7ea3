package eu.jaltano.area;

import com.github.davidmoten.rtreemulti.geometry.Rectangle;

import java.util.Optional;
import java.util.UUID;

import org.bukkit.Location;

/**
 * What a loaded area and its light, unloaded form share: a cuboid of a world, with an id.
 */
public interface IArea {

    /**
     * The bounds; axes 0, 1 and 2 are X, Y and Z.
     */
    Rectangle getRectangle();

    UUID getWorldUUID();

    /**
     * May be null, as an Area's id is until setAreaId is called.
     */
    Integer getAreaId();

    boolean intersects(IArea other);

    double getMinX();

    double getMinY();

    double getMinZ();

    double getMaxX();

    double getMaxY();

    double getMaxZ();

    /**
     * Callers must handle an empty result, although Area always returns a present one.
     */
    Optional<Location> getMinLocation();

    Optional<Location> getMaxLocation();

    Location getAreaCenterLocation();
}
