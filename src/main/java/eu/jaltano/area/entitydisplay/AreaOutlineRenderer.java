/*
 * Shows an area's edges as a box of stretched block displays for a limited time. show first
 * resolves the area's world. It then checks that the corners share a world, are ordered from min
 * to max on every axis and have a non-zero size on each axis, and throws a distinct exception for
 * each failed check. It then spawns one display per edge and schedules a task that removes all of
 * them after DISPLAY_TICKS.
 */
package eu.jaltano.area.entitydisplay;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.IArea;
import eu.jaltano.area.entitydisplay.exception.AreaCornersWorldDiffersError;
import eu.jaltano.area.entitydisplay.exception.AreaCornersWronglyOrderedError;
import eu.jaltano.area.entitydisplay.exception.AreaNoDepthError;
import eu.jaltano.area.entitydisplay.exception.WorldNotFoundException;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Player;
import org.bukkit.util.Transformation;
import org.joml.AxisAngle4f;
import org.joml.Vector3f;

/**
 * Draws the twelve edges of an area with block displays, and removes them after a while.
 */
public final class AreaOutlineRenderer {

    private static final String SPACE_NAME = "area";
    private static final float EDGE_THICKNESS = 0.05f;
    /**
     * At the standard 20 server ticks per second, 200 ticks keep the outline up for about ten
     * seconds.
     */
    private static final long DISPLAY_TICKS = 200L;

    private AreaOutlineRenderer() {
    }

    public static void show(Player player, IArea area)
            throws WorldNotFoundException, AreaCornersWorldDiffersError, AreaCornersWronglyOrderedError, AreaNoDepthError {
        World world = Bukkit.getWorld(area.getWorldUUID());
        if (world == null) {
            throw new WorldNotFoundException(area.getWorldUUID());
        }
        Location min = new Location(world, area.getMinX(), area.getMinY(), area.getMinZ());
        Location max = new Location(world, area.getMaxX(), area.getMaxY(), area.getMaxZ());
        if (!min.getWorld().equals(max.getWorld())) {
            throw new AreaCornersWorldDiffersError(min, max);
        }
        if (min.getX() > max.getX() || min.getY() > max.getY() || min.getZ() > max.getZ()) {
            throw new AreaCornersWronglyOrderedError(min, max, SPACE_NAME);
        }
        // Reports the first flat axis in X, Y, Z order. For corners 0,0,0 and 5,0,0 both Y and Z
        // are flat, and Y is reported.
        String flatAxis = min.getX() == max.getX() ? "X" : min.getY() == max.getY() ? "Y" : min.getZ() == max.getZ() ? "Z" : null;
        if (flatAxis != null) {
            throw new AreaNoDepthError(SPACE_NAME, min, max, flatAxis);
        }

        float sizeX = (float) (max.getX() - min.getX());
        float sizeY = (float) (max.getY() - min.getY());
        float sizeZ = (float) (max.getZ() - min.getZ());
        List<BlockDisplay> edges = new ArrayList<>();
        // Each pass of a and b places one edge along each axis, offset to the near or far side on
        // the other two axes, so four passes give twelve edges. For a 4 by 2 by 3 box, the X edges
        // start at Y 0 or 2 and Z 0 or 3.
        for (int a = 0; a <= 1; a++) {
            for (int b = 0; b <= 1; b++) {
                edges.add(edge(min.clone().add(0, a * sizeY, b * sizeZ), sizeX, EDGE_THICKNESS, EDGE_THICKNESS));
                edges.add(edge(min.clone().add(a * sizeX, 0, b * sizeZ), EDGE_THICKNESS, sizeY, EDGE_THICKNESS));
                edges.add(edge(min.clone().add(a * sizeX, b * sizeY, 0), EDGE_THICKNESS, EDGE_THICKNESS, sizeZ));
            }
        }
        // The task holds the edges list itself, so removal needs no lookup of the displays later.
        Bukkit.getScheduler().runTaskLater(JaltaNoPlugin.getInstance(),
                () -> edges.forEach(BlockDisplay::remove), DISPLAY_TICKS);
    }

    private static BlockDisplay edge(Location from, float sizeX, float sizeY, float sizeZ) {
        BlockDisplay display = from.getWorld().spawn(from, BlockDisplay.class);
        display.setBlock(Material.SEA_LANTERN.createBlockData());
        // Only the scale is set. This stretches the one-block display from its spawn corner into a
        // thin bar of the given size on each axis.
        display.setTransformation(new Transformation(new Vector3f(), new AxisAngle4f(),
                new Vector3f(sizeX, sizeY, sizeZ), new AxisAngle4f()));
        return display;
    }
}
