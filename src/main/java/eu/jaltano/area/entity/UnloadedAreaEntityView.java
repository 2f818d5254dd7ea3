package eu.jaltano.area.entity;

import lombok.Getter;
import lombok.Setter;

/**
 * The light part of an area row: what an unloaded area needs.
 */
@Getter
@Setter
public class UnloadedAreaEntityView {

    private int id;
    /**
     * A world name; the mapper resolves it to a loaded world.
     */
    private String world;
    private double minX;
    private double minY;
    private double minZ;
    private double maxX;
    private double maxY;
    private double maxZ;
}
