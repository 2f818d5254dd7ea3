package eu.jaltano.area.schematic;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * A copied cuboid: its size, its blocks and the areas it holds whole. The blocks are the block data
 * strings of every position, x first, then y, then z, from the minimum corner.
 */
@Getter
public class Schematic {

    private int sizeX;
    private int sizeY;
    private int sizeZ;
    /**
     * Holds one entry per position, sizeX * sizeY * sizeZ in all. For example, a size of 2, 3, 4
     * gives 24 entries.
     */
    private List<String> blocks = new ArrayList<>();
    private List<AreaSchematic> areas = new ArrayList<>();
    /**
     * Key chests left out because their lock is in another area; not saved.
     */
    private transient int droppedCrossAreaKeyChestCount;

    /**
     * For reading a schematic file.
     */
    private Schematic() {
    }

    public Schematic(int sizeX, int sizeY, int sizeZ) {
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
    }

    public void setDroppedCrossAreaKeyChestCount(int droppedCrossAreaKeyChestCount) {
        this.droppedCrossAreaKeyChestCount = droppedCrossAreaKeyChestCount;
    }
}
