/*
 * Records a portal's owner, block and face, and spawns its visible marker during construction.
 * Only the spawned display's UUID is kept. The package-private remove looks that entity up in the
 * block's world and removes it, skipping it quietly if it no longer exists. The thin slab is
 * placed by a transformation relative to the block's corner.
 */
package eu.jaltano.component.portal;

import eu.jaltano.laser.entitydisplay.DisplayEntityFactory;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Entity;
import org.bukkit.util.Transformation;
import org.joml.AxisAngle4f;
import org.joml.Vector3f;

/**
 * A portal a player opened with the portal gun on a face of a block, shown by a thin block display
 * on that face.
 */
public class Portal {

    /**
     * Passed to the factory so that portal displays carry this tag.
     */
    private static final String DISPLAY_TAG = "jaltano-portal";
    /**
     * Slab depth as a fraction of a block.
     */
    private static final float THICKNESS = 0.05f;

    private final UUID ownerUuid;
    private final Location blockLocation;
    private final BlockFace face;
    private final UUID displayUuid;

    public Portal(UUID ownerUuid, Block block, BlockFace face) {
        this.ownerUuid = ownerUuid;
        this.blockLocation = block.getLocation();
        this.face = face;
        this.displayUuid = DisplayEntityFactory.spawnTaggedDisplay(block.getWorld(), blockLocation,
                BlockDisplay.class, DISPLAY_TAG, display -> {
                    display.setBlock(Material.LIGHT_BLUE_CONCRETE.createBlockData());
                    display.setTransformation(onFace(face));
                }).getUniqueId();
    }

    public UUID getOwnerUuid() {
        return ownerUuid;
    }

    public Location getBlockLocation() {
        // Returns a copy, so callers cannot move the stored location.
        return blockLocation.clone();
    }

    public BlockFace getFace() {
        return face;
    }

    void remove() {
        Entity display = blockLocation.getWorld().getEntity(displayUuid);
        if (display != null) {
            display.remove();
        }
    }

    /**
     * A slab of the block's size, THICKNESS thick, just outside the face.
     */
    private static Transformation onFace(BlockFace face) {
        // Moves the slab out of the block through the chosen face. Faces on the positive side
        // start at offset 1, so UP spans y 1 to 1.05. Faces on the negative side start at minus
        // THICKNESS, so DOWN spans y -0.05 to 0. EAST, and any other face, falls to the default of
        // x = 1.
        Vector3f translation = switch (face) {
            case UP -> new Vector3f(0, 1, 0);
            case DOWN -> new Vector3f(0, -THICKNESS, 0);
            case NORTH -> new Vector3f(0, 0, -THICKNESS);
            case SOUTH -> new Vector3f(0, 0, 1);
            case WEST -> new Vector3f(-THICKNESS, 0, 0);
            default -> new Vector3f(1, 0, 0);
        };
        // Squashes only the axis that is normal to the face. UP gives a scale of 1 by 0.05 by 1.
        Vector3f scale = switch (face) {
            case UP, DOWN -> new Vector3f(1, THICKNESS, 1);
            case NORTH, SOUTH -> new Vector3f(1, 1, THICKNESS);
            default -> new Vector3f(THICKNESS, 1, 1);
        };
        // Uses no rotation, so the slab stays aligned with the block's axes.
        return new Transformation(translation, new AxisAngle4f(), scale, new AxisAngle4f());
    }
}
