/*
 * Creates the R-tree form of an area (world UUID, id and box), either from a loaded area or from a
 * database view.
 */
package eu.jaltano.area.mapper;

import com.github.davidmoten.rtreemulti.geometry.Rectangle;

import eu.jaltano.area.Area;
import eu.jaltano.area.UnloadedArea;
import eu.jaltano.area.entity.UnloadedAreaEntityView;

import org.bukkit.Bukkit;

/**
 * Builds the light, unloaded form of an area.
 */
public final class UnloadedAreaMapper {

    private UnloadedAreaMapper() {
    }

    public static UnloadedArea toUnloadedArea(Area area) {
        return new UnloadedArea(area.getWorldUUID(), area.getAreaId(), area.getRectangle());
    }

    public static UnloadedArea toUnloadedArea(UnloadedAreaEntityView view) {
        // The world name is resolved through Bukkit, so that world must be loaded. The two arrays
        // become the box's low and high corners.
        return new UnloadedArea(Bukkit.getWorld(view.getWorld()).getUID(), view.getId(), Rectangle.create(
                new double[]{view.getMinX(), view.getMinY(), view.getMinZ()},
                new double[]{view.getMaxX(), view.getMaxY(), view.getMaxZ()}));
    }
}
