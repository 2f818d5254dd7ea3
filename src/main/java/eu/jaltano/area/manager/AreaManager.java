/*
 * Keeps a three-dimensional R-tree of area boxes for each world UUID, plus an id map of the same
 * areas, and answers point and box queries against them. The library's trees are immutable, so
 * adding or removing an area replaces that world's tree in the map with the tree returned by add
 * or delete. addUnloadedArea and removeArea update both maps together to keep them in step.
 */
package eu.jaltano.area.manager;

import com.github.davidmoten.rtreemulti.Entry;
import com.github.davidmoten.rtreemulti.RTree;
import com.github.davidmoten.rtreemulti.geometry.Point;
import com.github.davidmoten.rtreemulti.geometry.Rectangle;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.IArea;
import eu.jaltano.area.UnloadedArea;
import eu.jaltano.area.entitydisplay.AreaOutlineRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Every area known to the plug-in, loaded or not, in one R-tree per world.
 */
public final class AreaManager {

    private static AreaManager instance;

    private final Map<UUID, RTree<UnloadedArea, Rectangle>> treesByWorld = new HashMap<>();
    private final Map<Integer, UnloadedArea> areasById = new HashMap<>();

    private AreaManager() {
    }

    public static AreaManager getInstance() {
        if (instance == null) {
            instance = new AreaManager();
        }
        return instance;
    }

    public void addUnloadedArea(UnloadedArea area) {
        // A world with no tree yet starts from an empty three-dimensional tree.
        RTree<UnloadedArea, Rectangle> tree = treesByWorld.getOrDefault(area.getWorldUUID(),
                RTree.dimensions(3).create());
        // Putting the result back is required, because add returns a new tree and leaves the old
        // one unchanged.
        treesByWorld.put(area.getWorldUUID(), tree.add(area, area.getRectangle()));
        areasById.put(area.getAreaId(), area);
    }

    public void removeArea(UnloadedArea area) {
        // Deletion matches the entry by both value and rectangle, so the area must present the
        // same rectangle it was added with.
        treesByWorld.computeIfPresent(area.getWorldUUID(), (world, tree) -> tree.delete(area, area.getRectangle()));
        areasById.remove(area.getAreaId());
    }

    public Collection<UnloadedArea> getAllAreas() {
        // A live view of the id map's values, so it reflects later adds and removals.
        return areasById.values();
    }

    public Map<UUID, RTree<UnloadedArea, Rectangle>> getTreesByWorld() {
        return treesByWorld;
    }

    public Optional<UnloadedArea> findUnloadedAreaByAreaId(int areaId) {
        return Optional.ofNullable(areasById.get(areaId));
    }

    public Optional<UnloadedArea> findUnloadedAreaByLocation(Location location) {
        RTree<UnloadedArea, Rectangle> tree = treesByWorld.get(location.getWorld().getUID());
        if (tree == null) {
            return Optional.empty();
        }
        // The loop returns on the first entry that contains the point, so where boxes overlap, the
        // area chosen depends on the tree's search order.
        for (Entry<UnloadedArea, Rectangle> entry : tree.search(Point.create(location.getX(), location.getY(), location.getZ()))) {
            return Optional.of(entry.value());
        }
        return Optional.empty();
    }

    /**
     * The first other area that the given one overlaps.
     */
    public Optional<UnloadedArea> getOverlappingOtherAreas(IArea area) {
        return getAllOverlappingOtherAreas(area).stream().findFirst();
    }

    /**
     * Searches the world's tree with the area's rectangle and skips the area itself, matched by
     * identity or by equal id. An area held under another object is therefore still left out.
     */
    public List<UnloadedArea> getAllOverlappingOtherAreas(IArea area) {
        List<UnloadedArea> overlapping = new ArrayList<>();
        RTree<UnloadedArea, Rectangle> tree = treesByWorld.get(area.getWorldUUID());
        if (tree != null) {
            for (Entry<UnloadedArea, Rectangle> entry : tree.search(area.getRectangle())) {
                if (entry.value() != area && !entry.value().getAreaId().equals(area.getAreaId())) {
                    overlapping.add(entry.value());
                }
            }
        }
        return overlapping;
    }

    /**
     * Draws the area's outline for the player for a while.
     */
    public void show(Player player, IArea area) {
        try {
            AreaOutlineRenderer.show(player, area);
        } catch (Exception e) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING, "Cannot show area {0}: {1}",
                    area.getAreaId(), e.getMessage());
        }
    }
}
