/*
 * Copying finds the areas in a cuboid, refuses any it only partly covers, and stores each whole
 * area's bounds and components as offsets from the cuboid's minimum corner, along with every block
 * as a data string. Pasting checks everything first: the block count, that each block string
 * parses, the world height, overlaps with stored areas and that components map. Only then does it
 * set the blocks and create, store and fill each area. Block strings are written and read in one
 * shared order, x outermost, then y, then z, so a paste puts each block back at its offset.
 */
package eu.jaltano.area.schematic.service;

import com.sk89q.worldedit.IncompleteRegionException;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.CuboidRegion;
import com.sk89q.worldedit.regions.Region;

import eu.jaltano.area.Area;
import eu.jaltano.area.UnloadedArea;
import eu.jaltano.area.exception.AreaCrossWorldsException;
import eu.jaltano.area.exception.AreaOverlapException;
import eu.jaltano.area.exception.AreaTooSmallException;
import eu.jaltano.area.exception.InvalidSelectionException;
import eu.jaltano.area.exception.NoAreaFoundException;
import eu.jaltano.area.exception.SelectionNotCuboidException;
import eu.jaltano.area.exception.SelectionOverlapPartiallyAreaException;
import eu.jaltano.area.exception.WorldUnavailableException;
import eu.jaltano.area.manager.AreaComponentManager;
import eu.jaltano.area.manager.AreaManager;
import eu.jaltano.area.schematic.AreaSchematic;
import eu.jaltano.area.schematic.ComponentSchematic;
import eu.jaltano.area.schematic.Schematic;
import eu.jaltano.area.schematic.exception.PasteOutsideWorldException;
import eu.jaltano.area.schematic.exception.SchematicInvalidException;
import eu.jaltano.area.schematic.exception.WorldEditNotAvailableException;
import eu.jaltano.area.schematic.mapper.ComponentSchematicMapper;
import eu.jaltano.area.service.area.AreaCreationService;
import eu.jaltano.area.service.area.AreaLifecycleService;
import eu.jaltano.area.service.area.AreaQueryService;
import eu.jaltano.component.IComponent;
import eu.jaltano.component.lockkeychest.LockKeyChest;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;

/**
 * Copies a cuboid of blocks, with the areas it holds whole and their components, into a
 * {@link Schematic}, and pastes a schematic as new areas. The schematic's minimum corner is the
 * reference of every offset; a paste puts it at the player's block.
 */
public class AreaSchematicService {

    /**
     * Created on first call to getInstance and shared from then on.
     */
    private static AreaSchematicService INSTANCE = null;

    private AreaSchematicService() {
    }

    public static AreaSchematicService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AreaSchematicService();
        }
        return INSTANCE;
    }

    /**
     * Copies the player's WorldEdit selection, which must be a complete cuboid.
     */
    public Schematic createSchematic(Player player) throws SelectionOverlapPartiallyAreaException,
            WorldEditNotAvailableException,
            SelectionNotCuboidException,
            InvalidSelectionException {
        World world = player.getWorld();
        Region region;
        try {
            // The selection comes from the player's WorldEdit session in the player's current
            // world, and its minimum and maximum points become the two corners.
            region = WorldEdit.getInstance().getSessionManager().get(BukkitAdapter.adapt(player))
                    .getSelection(BukkitAdapter.adapt(world));
        } catch (IncompleteRegionException e) {
            throw new InvalidSelectionException();
        } catch (NoClassDefFoundError e) {
            throw new WorldEditNotAvailableException();
        }
        // Only a cuboid selection works, because the copy walks a full box between two corners.
        if (!(region instanceof CuboidRegion)) {
            throw new SelectionNotCuboidException();
        }
        BlockVector3 min = region.getMinimumPoint();
        BlockVector3 max = region.getMaximumPoint();
        return createSchematic(player, new Location(world, min.x(), min.y(), min.z()),
                new Location(world, max.x(), max.y(), max.z()));
    }

    public Schematic createSchematic(Player player, Location minLoc, Location maxLoc)
            throws SelectionOverlapPartiallyAreaException {
        // The player plays no part in the copy; only the two corners are used.
        return createSchematic(minLoc, maxLoc);
    }

    /**
     * Copies the blocks between the two corners, both included, and the areas inside; an area
     * the cuboid only cuts is refused. Key chests tied to the lock of another area are left out.
     */
    public Schematic createSchematic(Location minLoc, Location maxLoc) throws SelectionOverlapPartiallyAreaException {
        World world = minLoc.getWorld();
        // The corners may be given in any order. Each axis is sorted into min and max, so corners
        // (5, 70, 3) and (1, 64, 8) give the box x 1..5, y 64..70, z 3..8.
        int minX = Math.min(minLoc.getBlockX(), maxLoc.getBlockX());
        int minY = Math.min(minLoc.getBlockY(), maxLoc.getBlockY());
        int minZ = Math.min(minLoc.getBlockZ(), maxLoc.getBlockZ());
        int maxX = Math.max(minLoc.getBlockX(), maxLoc.getBlockX());
        int maxY = Math.max(minLoc.getBlockY(), maxLoc.getBlockY());
        int maxZ = Math.max(minLoc.getBlockZ(), maxLoc.getBlockZ());
        List<UnloadedArea> insideAreas = new ArrayList<>();
        for (UnloadedArea area : AreaManager.getInstance().getAllAreas()) {
            // This skips areas in another world or with no block in common with the box on at
            // least one axis.
            if (!area.getWorldUUID().equals(world.getUID()) || area.getMaxX() < minX || area.getMinX() > maxX
                    || area.getMaxY() < minY || area.getMinY() > maxY || area.getMaxZ() < minZ || area.getMinZ() > maxZ) {
                continue;
            }
            // An area that touches the box but sticks out of it on any side stops the whole copy.
            // With box x 0..10, an area at x 5..12 has maxX 12 > 10 and is refused, and no
            // schematic is returned.
            if (area.getMinX() < minX || area.getMaxX() > maxX || area.getMinY() < minY || area.getMaxY() > maxY
                    || area.getMinZ() < minZ || area.getMaxZ() > maxZ) {
                throw new SelectionOverlapPartiallyAreaException(area.getMinX(), area.getMinY(), area.getMinZ(),
                        area.getMaxX(), area.getMaxY(), area.getMaxZ());
            }
            insideAreas.add(area);
        }
        // Every stored offset is taken from this corner, and a paste later puts its own
        // block-aligned reference at the same spot.
        Location reference = new Location(world, minX, minY, minZ);
        // Both corners are included, so corners at x 0 and 9 give sizeX 10.
        Schematic schematic = new Schematic(maxX - minX + 1, maxY - minY + 1, maxZ - minZ + 1);
        int droppedKeyChests = 0;
        for (UnloadedArea unloadedArea : insideAreas) {
            // Loading reads the area and its components from the database if it is not loaded yet,
            // and shows those components in the world.
            Area area = AreaLifecycleService.getInstance().loadUnloadedArea(unloadedArea);
            AreaSchematic areaSchematic = new AreaSchematic(area.getMinX() - minX, area.getMinY() - minY,
                    area.getMinZ() - minZ, area.getMaxX() - minX, area.getMaxY() - minY, area.getMaxZ() - minZ);
            for (IComponent component : area.getComponents()) {
                // A key chest whose lock belongs to a different area is left out, since that lock
                // is not part of this area's copy. A value of -1, or this area's own id, keeps the
                // chest. The number left out is recorded on the schematic.
                if (component instanceof LockKeyChest keyChest && keyChest.getCorrespondingLockAreaId() != -1
                        && keyChest.getCorrespondingLockAreaId() != area.getAreaId()) {
                    droppedKeyChests++;
                    continue;
                }
                areaSchematic.getComponents().add(ComponentSchematicMapper.map(component, reference));
            }
            schematic.getAreas().add(areaSchematic);
        }
        schematic.setDroppedCrossAreaKeyChestCount(droppedKeyChests);
        // The loop order fixes where each block string goes in the list. The paste reads blocks
        // back in the same x, y, z nesting.
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    schematic.getBlocks().add(world.getBlockAt(x, y, z).getBlockData().getAsString());
                }
            }
        }
        return schematic;
    }

    /**
     * Pastes the schematic with its minimum corner at the player's block: the blocks, then each
     * area, created and stored, with its components. Nothing changes when the schematic is
     * unreadable, leaves the world's height or puts an area over another.
     */
    public void pasteSchematic(Player player, Schematic schematic) throws PasteOutsideWorldException,
            AreaOverlapException,
            SchematicInvalidException {
        pasteSchematic(player, schematic, player.getLocation());
    }

    /**
     * Pastes the schematic with its minimum corner at the location's block; returns the areas
     * made, in the schematic's order.
     */
    public List<Area> pasteSchematic(Player player, Schematic schematic, Location location)
            throws PasteOutsideWorldException,
            AreaOverlapException,
            SchematicInvalidException {
        World world = location.getWorld();
        Location reference = new Location(world, location.getBlockX(), location.getBlockY(), location.getBlockZ());
        // The block list must hold exactly sizeX × sizeY × sizeZ entries, or the indexed read
        // below would run short or leave blocks over. A 2×3×4 schematic needs 24.
        if (schematic.getBlocks().size() != schematic.getSizeX() * schematic.getSizeY() * schematic.getSizeZ()) {
            throw new SchematicInvalidException();
        }
        List<BlockData> blocks = new ArrayList<>();
        try {
            // Every string is parsed before any block changes, so one bad string leaves the world
            // untouched.
            for (String block : schematic.getBlocks()) {
                blocks.add(Bukkit.createBlockData(block));
            }
        } catch (IllegalArgumentException e) {
            throw new SchematicInvalidException();
        }
        // The height limit is exclusive. A 10-high schematic at y 310 with max height 320 gives
        // 310 + 10 = 320, which is not more than 320, so it fits and its top block is at 319.
        if (reference.getBlockY() < world.getMinHeight()
                || reference.getBlockY() + schematic.getSizeY() > world.getMaxHeight()) {
            throw new PasteOutsideWorldException();
        }
        // This dry run builds each area in memory only. It checks it against the stored areas and
        // maps its components. Nothing is created until every area passes.
        for (AreaSchematic areaSchematic : schematic.getAreas()) {
            try {
                Area area = new Area(minCorner(reference, areaSchematic), maxCorner(reference, areaSchematic));
                Optional<UnloadedArea> overlapped = AreaCreationService.getInstance().getUnloadedOverlappingOtherAreas(area);
                if (overlapped.isPresent()) {
                    throw new AreaOverlapException(overlapped.get());
                }
                // Each component is mapped once on the bare area first: a type or face it can't be
                // mapped from makes the schematic unreadable.
                for (ComponentSchematic componentSchematic : areaSchematic.getComponents()) {
                    ComponentSchematicMapper.map(componentSchematic, area, reference);
                }
            } catch (AreaTooSmallException | AreaCrossWorldsException | IllegalArgumentException | NullPointerException e) {
                // Bounds that do not make a valid area, or components that cannot be mapped, are
                // reported as an unreadable schematic.
                throw new SchematicInvalidException();
            }
        }
        // The index moves in the same x, y, z order as the copy. The block at offset (1, 2, 3) in
        // a 2×3×4 schematic is read from index (1·3+2)·4+3 = 23.
        int index = 0;
        for (int x = 0; x < schematic.getSizeX(); x++) {
            for (int y = 0; y < schematic.getSizeY(); y++) {
                for (int z = 0; z < schematic.getSizeZ(); z++) {
                    world.getBlockAt(reference.getBlockX() + x, reference.getBlockY() + y, reference.getBlockZ() + z)
                            .setBlockData(blocks.get(index++));
                }
            }
        }
        List<Area> areas = new ArrayList<>();
        for (AreaSchematic areaSchematic : schematic.getAreas()) {
            // Areas are made after all blocks are set, one by one, in the schematic's order.
            areas.add(pasteArea(player, reference, areaSchematic));
        }
        return areas;
    }

    private Area pasteArea(Player player, Location reference, AreaSchematic areaSchematic)
            throws AreaOverlapException, SchematicInvalidException {
        Location minCorner = minCorner(reference, areaSchematic);
        Area area;
        try {
            // Creating the area stores it. Loading it back from its minimum corner gives the Area
            // object that components attach to.
            AreaCreationService.getInstance().createArea(player, minCorner, maxCorner(reference, areaSchematic));
            area = AreaQueryService.getInstance().findAndLoadAreaByLocation(minCorner);
        } catch (AreaTooSmallException | AreaCrossWorldsException | WorldUnavailableException e) {
            throw new SchematicInvalidException();
        } catch (NoAreaFoundException e) {
            // The area was stored just above, so a failed lookup is treated as a broken state, not
            // as bad input.
            throw new IllegalStateException("The pasted area is not stored", e);
        }
        for (ComponentSchematic componentSchematic : areaSchematic.getComponents()) {
            IComponent component = ComponentSchematicMapper.map(componentSchematic, area, reference);
            // Null for a music block while no song module is installed.
            if (component != null) {
                // Each component is saved to the database, attached to the area and shown in the
                // world, in that order.
                component.dbCreate();
                area.addComponent(component);
                component.showOrUpdateComponent();
            }
        }
        // The load above registered the area before these components were added, so they are
        // registered here.
        AreaComponentManager.getInstance().addAll(area);
        return area;
    }

    private static Location minCorner(Location reference, AreaSchematic areaSchematic) {
        // The reference is cloned because Location.add changes the location it is called on, and
        // the reference is used again for every corner.
        return reference.clone().add(areaSchematic.getMinX(), areaSchematic.getMinY(), areaSchematic.getMinZ());
    }

    private static Location maxCorner(Location reference, AreaSchematic areaSchematic) {
        return reference.clone().add(areaSchematic.getMaxX(), areaSchematic.getMaxY(), areaSchematic.getMaxZ());
    }
}
