package eu.jaltano.area.schematic;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * An area in a schematic: its corners as offsets from the schematic's minimum corner, and its
 * components.
 */
@Getter
public class AreaSchematic {

    /**
     * These are offsets, so 0, 0, 0 is the schematic's minimum corner, not a world position.
     */
    private double minX;
    private double minY;
    private double minZ;
    private double maxX;
    private double maxY;
    private double maxZ;
    /**
     * Starts empty. Components are added through the list returned by getComponents.
     */
    private List<ComponentSchematic> components = new ArrayList<>();

    /**
     * For reading a schematic file.
     */
    private AreaSchematic() {
    }

    public AreaSchematic(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }
}
