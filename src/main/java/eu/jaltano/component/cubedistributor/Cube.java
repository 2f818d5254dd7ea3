package eu.jaltano.component.cubedistributor;

import eu.jaltano.laser.entitydisplay.DisplayEntityFactory;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.Player;
import org.bukkit.util.Transformation;
import org.joml.AxisAngle4f;
import org.joml.Vector3f;

/**
 * A cube given by a distributor, of the distributor's type and colour. It lies on a block, shown
 * by a block display with an interaction entity that players right-click, or a player holds it.
 */
public class Cube {

    private static final String DISPLAY_TAG = "jaltano-cube";
    /**
     * Display size as a fraction of a block. Centring it leaves (1 - 0.6) / 2 = 0.2 of a block on
     * each side.
     */
    private static final float SCALE = 0.6f;

    private final CubeDistributor distributor;
    private Location location;
    /**
     * Null while the cube lies on a block; only pickUp sets it.
     */
    private UUID holderUuid;
    /**
     * Null while the cube is held; despawn clears both entity ids.
     */
    private UUID displayUuid;
    private UUID interactionUuid;

    Cube(CubeDistributor distributor, Location location) {
        this.distributor = distributor;
        lay(location);
    }

    public CubeDistributor getDistributor() {
        return distributor;
    }

    public CubeType getCubeType() {
        return distributor.getCubeType();
    }

    public int getAreaId() {
        return distributor.getArea().getAreaId();
    }

    /**
     * Whether the cube lies on a block rather than in a player's hands.
     */
    public boolean isLanded() {
        return holderUuid == null;
    }

    /**
     * @return the holder's UUID; null when the cube lies on a block
     */
    public UUID getHolderUuid() {
        return holderUuid;
    }

    /**
     * Where the cube lies, or where its holder is while the holder is online.
     */
    public Location getLocation() {
        Player holder = holderUuid == null ? null : Bukkit.getPlayer(holderUuid);
        // An offline holder falls back to the stored location, which pickUp set to where the
        // holder stood. A copy is returned, so callers cannot move the stored one.
        return holder != null ? holder.getLocation() : location.clone();
    }

    public boolean isClickedBy(Entity entity) {
        return entity.getUniqueId().equals(interactionUuid);
    }

    void pickUp(Player player) {
        // Kept so getLocation still has a place when the holder goes offline.
        location = player.getLocation();
        holderUuid = player.getUniqueId();
        despawn();
    }

    /**
     * Lays the cube on the location's block.
     */
    void lay(Location at) {
        World world = at.getWorld();
        // Snapped to the block's corner so the display and interaction offsets below line up with
        // the block.
        location = new Location(world, at.getBlockX(), at.getBlockY(), at.getBlockZ());
        holderUuid = null;
        // Centres the scaled display on X and Z: (1 - 0.6) / 2 = 0.2. Y stays 0 so the cube sits
        // on the block's floor.
        float offset = (1f - SCALE) / 2f;
        displayUuid = DisplayEntityFactory.spawnTaggedDisplay(world, location, BlockDisplay.class, DISPLAY_TAG,
                display -> {
                    display.setBlock(getMaterial().createBlockData());
                    display.setTransformation(new Transformation(new Vector3f(offset, 0, offset), new AxisAngle4f(),
                            new Vector3f(SCALE, SCALE, SCALE), new AxisAngle4f()));
                }).getUniqueId();
        // Centred on the block at +0.5 on X and Z, under the display, so right-clicks on the cube
        // hit it.
        interactionUuid = world.spawn(location.clone().add(0.5, 0, 0.5), Interaction.class).getUniqueId();
    }

    /**
     * Takes the cube's entities out of the world.
     */
    void despawn() {
        World world = location.getWorld();
        // Entities the world no longer returns are skipped. Both ids are cleared either way.
        for (UUID uuid : new UUID[]{displayUuid, interactionUuid}) {
            Entity entity = uuid == null ? null : world.getEntity(uuid);
            if (entity != null) {
                entity.remove();
            }
        }
        displayUuid = null;
        interactionUuid = null;
    }

    private Material getMaterial() {
        return switch (getCubeType()) {
            case STANDARD -> Material.LIGHT_GRAY_CONCRETE;
            case COMPANION -> Material.PINK_CONCRETE;
            // Each LasersColor name must match a stained glass material, e.g. RED gives
            // RED_STAINED_GLASS. Material.valueOf throws otherwise.
            case REFLECTING -> distributor.getCubeColor() == null ? Material.WHITE_STAINED_GLASS
                    : Material.valueOf(distributor.getCubeColor().name() + "_STAINED_GLASS");
        };
    }
}
