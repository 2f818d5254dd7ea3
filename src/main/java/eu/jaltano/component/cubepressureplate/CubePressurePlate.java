/*
 * Models a pressure plate drawn as two stacked flat block displays. A full-width base slab is
 * coloured by the highest-priority enabled PlateActivator category, and a narrower inner slab is
 * lime and lowered when pressed, grey and raised at rest. The enabled categories form a bitmask
 * that is trimmed to known bits on load and empty for a new plate; each real change is redrawn and
 * then persisted. setActivated is the press/release transition: it redraws, plays a sound, sets
 * the area's power at the plate location and fires an activation or deactivation event, but only
 * when the state actually changes. Display entities are remembered by UUID and reused while alive,
 * otherwise respawned, so showOrUpdateComponent can be called repeatedly.
 */
package eu.jaltano.component.cubepressureplate;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.component.AComponent;
import eu.jaltano.component.IActivableComponent;
import eu.jaltano.component.common.LaserReceptionResult;
import eu.jaltano.component.cubepressureplate.event.CubePressurePlateActivationEvent;
import eu.jaltano.component.cubepressureplate.event.CubePressurePlateDeactivationEvent;
import eu.jaltano.laser.LaserParticle;
import eu.jaltano.laser.entitydisplay.DisplayEntityFactory;
import eu.jaltano.sound.PlaySoundCause;
import eu.jaltano.sound.SoundLauncher;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Display;
import org.bukkit.entity.Entity;
import org.bukkit.util.Transformation;
import org.joml.AxisAngle4f;
import org.joml.Vector3f;

/**
 * Pressure plate component activated by entity presence.
 */
public final class CubePressurePlate extends AComponent implements IActivableComponent {

    /**
     * Both slabs are squashed to a tenth of a block tall. The constants below are widths and
     * vertical offsets in block units.
     */
    private static final float DISPLAY_FLAT_Y_SCALE = 0.10f;
    private static final float BASE_DISPLAY_HORIZONTAL_SCALE = 1.0f;
    /**
     * The inner slab is 0.8 wide, so buildTransformation shifts it by (1.0 - 0.8) / 2 = 0.1 on X
     * and Z to keep it centred.
     */
    private static final float PRESSED_DISPLAY_HORIZONTAL_SCALE = 0.8f;
    private static final float BASE_DISPLAY_Y_OFFSET = 0.001f;
    private static final float PRESSED_DISPLAY_Y_OFFSET_AT_REST = 0.05f;
    /**
     * When pressed, the inner slab's top is at 0.005 + 0.10 = 0.105, just above the base slab's
     * top at 0.001 + 0.10 = 0.101, so it stays visible. At rest its top is at 0.15.
     */
    private static final float PRESSED_DISPLAY_Y_OFFSET_PRESSED = 0.005f;
    /**
     * Only the inner slab uses this duration, so press and release slide over 5 ticks while base
     * colour changes snap.
     */
    private static final int PRESSED_INTERPOLATION_DURATION_TICKS = 5;

    /**
     * This is a bitmask of PlateActivator bits. A value of 0 means no category is enabled, and the
     * base slab then shows NO_ACTIVATOR_MATERIAL.
     */
    private int activators;
    /**
     * Neither constructor takes this value, so every plate starts unpressed.
     */
    private boolean activated = false;

    private UUID baseDisplayUuid;
    private UUID pressedDisplayUuid;

    public CubePressurePlate(Area area, int componentId, Location location, int activators) {
        super(area, componentId, location, ComponentType.CUBE_PRESSURE_PLATE);
        // Stored bits are ANDed with allBits (31). For example, 37 becomes 5, which is
        // PLAYERS|ANIMALS. Unlike the other constructor, this one does not call dbCreate.
        this.activators = activators & PlateActivator.allBits();
    }

    public CubePressurePlate(Area area, Location location) {
        super(area, location, ComponentType.CUBE_PRESSURE_PLATE);
        this.activators = 0;
        // A new plate starts with no activators and writes itself to the database once its fields
        // are set.
        dbCreate();
    }

    /**
     * Returns the activator bitmask.
     *
     * @return bitmask of {@link PlateActivator} flags
     */
    public int getActivators() {
        return activators;
    }

    /**
     * Tests whether this plate reacts to the specified activator type.
     *
     * @param activator activator to test
     *
     * @return {@code true} when the activator is enabled
     */
    public boolean isActivableBy(PlateActivator activator) {
        // A non-zero AND means the bit is set. For example, mask 5 tested with ANIMALS (4) gives
        // 4, which is true.
        return (activators & activator.getBit()) != 0;
    }

    /**
     * Toggles activator eligibility for this plate.
     *
     * @param activator activator to update
     * @param enabled whether the activator should trigger the plate
     */
    public void setActivableBy(PlateActivator activator, boolean enabled) {
        if (isActivableBy(activator) == enabled) {
            // No change — avoid redundant DB write
            return;
        }
        // The bit is set with OR or cleared with AND-NOT; for example, mask 5 with PLAYERS
        // disabled becomes 5 & ~1 = 4. The redraw follows because the base colour depends on the
        // mask.
        activators = enabled ? (activators | activator.getBit()) : (activators & ~activator.getBit());
        showOrUpdateComponent();
        dbUpdate();
    }

    /**
     * Returns whether the plate is currently activated.
     *
     * @return {@code true} when the plate is activated
     */
    @Override
    public boolean isActivated() {
        return activated;
    }

    /**
     * Activates or deactivates the plate.
     *
     * @param activated new activation state
     */
    public void setActivated(boolean activated) {
        if (this.activated == activated) {
            // State unchanged — avoid redundant display updates, sounds and events
            return;
        }
        this.activated = activated;
        showOrUpdateComponent();
        SoundLauncher.playSound(componentLocation, activated
                ? PlaySoundCause.PRESSURE_PLATE_PRESSED
                : PlaySoundCause.PRESSURE_PLATE_RELEASED);
        // This is the only place that can power the area. The lifecycle methods below only ever
        // set power to false.
        area.setPower(componentLocation, activated);
        if (activated) {
            Bukkit.getServer().getPluginManager().callEvent(new CubePressurePlateActivationEvent(this));
        } else {
            Bukkit.getServer().getPluginManager().callEvent(new CubePressurePlateDeactivationEvent(this));
        }
    }

    @Override
    public void activateComponent() {
        // Displays are spawned in the unpressed state, with no sound, power change or event,
        // unlike setActivated.
        this.activated = false;
        showOrUpdateComponent();
    }

    @Override
    public void deactivateComponent() {
        // State and power are reset directly rather than through setActivated, so no release sound
        // or deactivation event fires.
        this.activated = false;
        area.setPower(componentLocation, false);
        removeDisplays();
    }

    @Override
    public void showOrUpdateComponent() {
        World world = componentLocation.getWorld();
        if (world == null) {
            // With no world, nothing is drawn and the stored UUIDs are kept.
            return;
        }
        // The base slab uses interpolation duration 0, so colour changes are immediate. The inner
        // slab animates its movement over PRESSED_INTERPOLATION_DURATION_TICKS.
        baseDisplayUuid = ensureDisplay(
                world,
                baseDisplayUuid,
                getBaseMaterial(),
                BASE_DISPLAY_Y_OFFSET,
                BASE_DISPLAY_HORIZONTAL_SCALE,
                0);
        pressedDisplayUuid = ensureDisplay(
                world,
                pressedDisplayUuid,
                getPressedMaterial(),
                getPressedYOffset(),
                PRESSED_DISPLAY_HORIZONTAL_SCALE,
                PRESSED_INTERPOLATION_DURATION_TICKS);
    }

    @Override
    public void deleteComponent() {
        // Displays are removed and power is cut before the superclass deletion runs.
        removeDisplays();
        area.setPower(componentLocation, false);
        super.deleteComponent();
    }

    @Override
    public LaserReceptionResult receiveLaser(LaserParticle laserParticle) {
        // Every particle gets the same fixed result, and no plate state changes.
        return new LaserReceptionResult(false, true);
    }

    /**
     * Returns the tagged display entity UUID used for the base slab.
     *
     * @return base display UUID
     */
    public UUID getBaseDisplayUuid() {
        return baseDisplayUuid;
    }

    /**
     * Returns the tagged display entity UUID used for the pressed slab.
     *
     * @return pressed display UUID
     */
    public UUID getPressedDisplayUuid() {
        return pressedDisplayUuid;
    }

    @Override
    public void removeDisplays() {
        World world = componentLocation.getWorld();
        if (world != null) {
            removeDisplay(world, baseDisplayUuid);
            removeDisplay(world, pressedDisplayUuid);
        }
        // The UUIDs are cleared even when the world is null, so the next showOrUpdateComponent
        // spawns fresh displays.
        baseDisplayUuid = null;
        pressedDisplayUuid = null;
    }

    private static void removeDisplay(World world, UUID uuid) {
        if (uuid == null) {
            return;
        }
        Entity entity = world.getEntity(uuid);
        // A missing or already dead entity is skipped.
        if (entity != null && !entity.isDead()) {
            entity.remove();
        }
    }

    private UUID ensureDisplay(
            World world,
            UUID currentUuid,
            Material material,
            float yOffset,
            float horizontalScale,
            int interpolationDuration) {
        BlockDisplay display = null;
        // Only a live BlockDisplay with the stored UUID is reused. A missing entity, a dead one or
        // one of another type leads to a new spawn.
        if (currentUuid != null) {
            Entity existing = world.getEntity(currentUuid);
            if (existing instanceof BlockDisplay blockDisplay && !blockDisplay.isDead()) {
                display = blockDisplay;
            }
        }
        if (display == null) {
            // The display spawns at the block's integer corner, so the transformation offsets are
            // measured from the block's lower corner.
            Location spawnLocation = new Location(world, componentLocation.getBlockX(), componentLocation.getBlockY(),
                    componentLocation.getBlockZ());
            display = DisplayEntityFactory.spawnTaggedDisplay(
                    world,
                    spawnLocation,
                    BlockDisplay.class,
                    "jaltano-cube-pressure-plate-display",
                    entity -> {
                        entity.setBlock(material.createBlockData());
                        entity.setBrightness(new Display.Brightness(15, 15));
                        entity.setInterpolationDelay(0);
                        // A new display is configured with zero interpolation, so its initial
                        // transform is not animated.
                        entity.setInterpolationDuration(0);
                        entity.setTransformation(buildTransformation(yOffset, horizontalScale));
                    });
            // The caller stores this fresh UUID in place of the stale one.
            return display.getUniqueId();
        }
        display.setBlock(material.createBlockData());
        // For an existing display, a delay of 0 plus the given duration animates from the old
        // transform to the new one.
        display.setInterpolationDelay(0);
        display.setInterpolationDuration(interpolationDuration);
        display.setTransformation(buildTransformation(yOffset, horizontalScale));
        return currentUuid;
    }

    private static Transformation buildTransformation(float yOffset, float horizontalScale) {
        // This centres a narrower slab. Scale 0.8 gives an offset of 0.1 on X and Z, and scale 1.0
        // gives 0.
        float horizontalOffset = (BASE_DISPLAY_HORIZONTAL_SCALE - horizontalScale) / 2f;
        return new Transformation(
                new Vector3f(horizontalOffset, yOffset, horizontalOffset),
                new AxisAngle4f(),
                new Vector3f(horizontalScale, DISPLAY_FLAT_Y_SCALE, horizontalScale),
                new AxisAngle4f());
    }

    private Material getBaseMaterial() {
        // The first enabled activator in dominance order decides the colour. For example, mask 17
        // (PLAYERS|ITEMS) gives ITEMS' yellow, because ITEMS comes before PLAYERS.
        for (PlateActivator activator : PlateActivator.dominanceOrder()) {
            if (isActivableBy(activator)) {
                return activator.getBaseMaterial();
            }
        }
        return PlateActivator.NO_ACTIVATOR_MATERIAL;
    }

    private Material getPressedMaterial() {
        return activated ? Material.LIME_CONCRETE : Material.LIGHT_GRAY_CONCRETE;
    }

    private float getPressedYOffset() {
        return activated ? PRESSED_DISPLAY_Y_OFFSET_PRESSED : PRESSED_DISPLAY_Y_OFFSET_AT_REST;
    }
}
