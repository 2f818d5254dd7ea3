package eu.jaltano.multilevelrace.layout;

import eu.jaltano.area.schematic.Schematic;
import eu.jaltano.area.schematic.exception.SchematicInvalidException;
import eu.jaltano.area.schematic.exception.SchematicNotExistsException;
import eu.jaltano.area.schematic.online.OnlineSchematicClient;
import eu.jaltano.multilevelrace.Build;
import eu.jaltano.multilevelrace.BuildLevel;
import eu.jaltano.multilevelrace.BuildPlacement;
import eu.jaltano.multilevelrace.repository.RaceBuildPlacementRepository;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

/**
 * Where the copies of a build's levels go, from the block of its spawn anchor: the first level
 * starts GAP blocks east of it and each next level GAP blocks east of the one before; the copies
 * of a level follow one another southwards, GAP blocks apart, at the anchor's height.
 */
public final class BuildLayout {

    /**
     * GAP is the number of empty blocks between levels along X and between copies along Z.
     */
    private static final int GAP = 16;

    private BuildLayout() {
    }

    /**
     * A copy (from 1) of a level: the level's schematic and the corners of the cuboid it fills.
     */
    public record Slot(BuildLevel level, int copyIndex, Schematic schematic, Location minCorner) {

        public Location maxCorner() {
            // Corners are inclusive, hence the minus 1: a schematic 10 blocks wide placed at x 100
            // ends at x 109.
            return minCorner.clone().add(schematic.getSizeX() - 1, schematic.getSizeY() - 1, schematic.getSizeZ() - 1);
        }
    }

    /**
     * The slots of the levels from fromLevel (included) to toLevel (excluded), level by level,
     * with the schematics fetched when the levels were added.
     */
    public static List<Slot> slots(Build build, int fromLevel, int toLevel)
            throws SchematicNotExistsException, SchematicInvalidException {
        // The build must have a spawn anchor, or this fails.
        Location anchor = build.getSpawnAnchorLocation();
        int x = anchor.getBlockX() + GAP;
        List<Slot> slots = new ArrayList<>();
        // toLevel must not exceed the number of levels, or subList throws.
        for (BuildLevel level : build.getLevels().subList(0, toLevel)) {
            Schematic schematic = OnlineSchematicClient.getInstance().loadFetchedSchematic(level.getLevelName());
            // Levels before fromLevel get no slot. Copy c starts (c - 1) * (sizeZ + GAP) blocks
            // south of the anchor: with sizeZ 20, copy 3 starts 72 blocks south.
            for (int copy = 1; level.getOrderIndex() >= fromLevel && copy <= build.getCopiesCount(); copy++) {
                slots.add(new Slot(level, copy, schematic, new Location(anchor.getWorld(), x, anchor.getBlockY(),
                        anchor.getBlockZ() + (copy - 1) * (schematic.getSizeZ() + GAP))));
            }
            // x advances for every level before toLevel, so a level's place does not depend on
            // fromLevel. With anchor x 0 and widths 30 and 20, the levels start at x 16, 62 and
            // 98.
            x += schematic.getSizeX() + GAP;
        }
        return slots;
    }

    /**
     * How many levels, from the first, have been pasted.
     */
    public static int countPlacedLevels(Build build) {
        // This gives the highest placed level index plus one, not the number of placements.
        // Placements at levels 0 and 2 give 3, and none gives 0.
        return RaceBuildPlacementRepository.findByBuildId(build.getId()).stream()
                .mapToInt(placement -> placement.levelIndex() + 1).max().orElse(0);
    }

    /**
     * The placement of the build that holds the area; null when none does.
     */
    public static BuildPlacement findPlacement(Build build, int areaId) {
        // When several placements match, the first in level-then-copy order is returned.
        return RaceBuildPlacementRepository.findByBuildId(build.getId()).stream()
                .filter(placement -> placement.areaId() == areaId).findFirst().orElse(null);
    }
}
