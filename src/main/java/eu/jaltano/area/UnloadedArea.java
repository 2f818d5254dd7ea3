/*
 * Describes an area by its world UUID, id and a three-dimensional rectangle (index 0 is x, 1 is y,
 * 2 is z), plus the ids of linked areas and an optional reference to a loaded Area. isLoaded is
 * true only while that reference is set. The coordinate getters read the rectangle directly, while
 * the location getters resolve the world from its UUID at each call.
 */
package eu.jaltano.area;

import com.github.davidmoten.rtreemulti.geometry.Rectangle;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class UnloadedArea implements IArea {

    private UUID worldUUID;
    private Integer areaId;
    private Rectangle zone;
    /**
     * Null until setLoadedArea is called with an area; setting it back to null makes isLoaded
     * false again.
     */
    private Area loadedArea;

    /**
     * Starts empty; setLinkedAreasIds stores the given set itself, so later changes to that set
     * show through here.
     */
    private Set<Integer> linkedAreasIds;

    public UnloadedArea(UUID worldUUID, int areaId, Rectangle zone) {
        this.worldUUID = worldUUID;
        this.areaId = areaId;
        this.zone = zone;
        this.linkedAreasIds = new HashSet<>();
        this.loadedArea = null;
    }

    public void setLinkedAreasIds(Set<Integer> linkedAreasIds) {
        this.linkedAreasIds = linkedAreasIds;
    }

    public Set<Integer> getLinkedAreasIds() {
        return linkedAreasIds;
    }

    /**
     * The two locations are used as lower and upper corners exactly as given and are not
     * reordered, and their world is not stored, only x, y and z.
     */
    public void setRectangle(Location min, Location max) {
        zone = Rectangle.create(
                new double[]{min.getX(), min.getY(), min.getZ()},
                new double[]{max.getX(), max.getY(), max.getZ()}
        );
    }

    @Override
    public Rectangle getRectangle() {
        return zone;
    }

    /**
     * @param zone the zone within the area is
     */
    public void setRectangle(Rectangle zone) {
        this.zone = zone;
    }

    public Area getLoadedArea() {
        return loadedArea;
    }

    public void setLoadedArea(Area loadedArea) {
        this.loadedArea = loadedArea;
    }

    public boolean isLoaded() {
        return this.loadedArea != null;
    }

    @Override
    public UUID getWorldUUID() {
        return worldUUID;
    }

    @Override
    public Integer getAreaId() {
        return areaId;
    }

    /**
     * Test if this area intersects an other
     * @param o the area to check
     * @return true if they intersect, false overwise
     */
    @Override
    public boolean intersects(IArea o) {
        // Only the rectangles are compared, not the world UUIDs, and an area passed in as itself
        // never counts as intersecting.
        return o != this && this.zone.intersects(o.getRectangle());
    }

    @Override
    public double getMinX() {
        return zone.min(0);
    }

    @Override
    public double getMinY() {
        return zone.min(1);
    }

    @Override
    public double getMinZ() {
        return zone.min(2);
    }

    @Override
    public double getMaxX() {
        return zone.max(0);
    }

    @Override
    public double getMaxY() {
        return zone.max(1);
    }

    @Override
    public double getMaxZ() {
        return zone.max(2);
    }

    @Override
    public Optional<Location> getMinLocation() {
        // Bukkit.getWorld gives null when no loaded world has this UUID, so the result is empty
        // instead of a Location without a world.
        World world = Bukkit.getWorld(worldUUID);
        if (world == null) {
            return Optional.empty();
        }
        return Optional.of(new Location(world, getMinX(), getMinY(), getMinZ()));
    }

    @Override
    public Optional<Location> getMaxLocation() {
        World world = Bukkit.getWorld(worldUUID);
        if (world == null) {
            return Optional.empty();
        }
        return Optional.of(new Location(world, getMaxX(), getMaxY(), getMaxZ()));
    }

    @Override
    public Location getAreaCenterLocation() {
        // Each axis is the midpoint of min and max, e.g. x from 0 to 10 gives 5.0; unlike
        // getMinLocation, a world that is not loaded is passed on as null.
        double centerX = (getMinX() + getMaxX()) / 2;
        double centerY = (getMinY() + getMaxY()) / 2;
        double centerZ = (getMinZ() + getMaxZ()) / 2;
        World world = Bukkit.getWorld(worldUUID);
        return new Location(world, centerX, centerY, centerZ);
    }
}
