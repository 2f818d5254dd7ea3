package eu.jaltano.component;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.component.common.LaserReceptionResult;
import eu.jaltano.component.event.ComponentActivatedEvent;
import eu.jaltano.component.event.ComponentDeactivatedEvent;
import eu.jaltano.component.mapper.ComponentMapper;
import eu.jaltano.component.repository.ComponentRepository;
import eu.jaltano.component.rights.EditRights;
import eu.jaltano.component.scheduledactions.ScheduledAction;
import eu.jaltano.laser.LaserParticle;
import eu.jaltano.laser.entitydisplay.DisplayEntityFactory;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Entity;
import org.bukkit.util.Transformation;
import org.joml.AxisAngle4f;
import org.joml.Vector3f;

/**
 * Base of the components: area, id, type, location, edit rights, scheduled actions and activated
 * state, their persistence through {@link ComponentRepository}, and what the component shows at
 * its location: a block ({@link #getShownBlock()}) and/or a small block display
 * ({@link #getShownDisplay()}).
 */
public abstract class AComponent implements IComponent {

    /**
     * Carried by every display this class spawns.
     */
    private static final String DISPLAY_TAG = "jaltano-component-display";
    /**
     * The display is a half-size block centred in the component's block.
     */
    private static final float DISPLAY_SCALE = 0.5f;

    protected final Area area;
    protected final Location componentLocation;
    private int componentId;
    private final ComponentType componentType;
    private EditRights editRights = EditRights.INHERIT_ALL;
    private final ArrayList<ScheduledAction> scheduledActions = new ArrayList<>();
    private boolean activated;
    private boolean removed;
    /**
     * Only the display's id is kept and looked up in the world each time; null when no display is
     * out.
     */
    private UUID displayUuid;

    /**
     * For a component loaded from the database (or pasted, with id -1).
     */
    protected AComponent(Area area, int componentId, Location componentLocation, ComponentType componentType) {
        this.area = area;
        this.componentId = componentId;
        // Cloned, so a later change to the caller's Location does not move the component.
        this.componentLocation = componentLocation.clone();
        this.componentType = componentType;
    }

    /**
     * For a new component; it has no id until {@link #dbCreate()}, which this does not call.
     */
    protected AComponent(Area area, Location componentLocation, ComponentType componentType) {
        // -1 marks a component with no database row yet.
        this(area, -1, componentLocation, componentType);
    }

    @Override
    public Area getArea() {
        return area;
    }

    @Override
    public int getComponentId() {
        return componentId;
    }

    @Override
    public ComponentType getComponentType() {
        return componentType;
    }

    @Override
    public Location getComponentLocation() {
        return componentLocation;
    }

    @Override
    public EditRights getEditRights() {
        return editRights;
    }

    @Override
    public void setEditRights(EditRights editRights) {
        this.editRights = editRights;
    }

    public boolean isActivated() {
        return activated;
    }

    @Override
    public void activateComponent() {
        // Set before showing, so the shown block and display reflect the new state; the event
        // comes after, once the world matches it.
        activated = true;
        showOrUpdateComponent();
        Bukkit.getPluginManager().callEvent(new ComponentActivatedEvent(this));
    }

    /**
     * The event tells of a change: a detection component whose condition did not hold is not
     * activated when its area stops.
     */
    @Override
    public void deactivateComponent() {
        // Captured before the change so the event fires only on a real transition from activated.
        boolean wasActivated = activated;
        activated = false;
        showOrUpdateComponent();
        if (wasActivated) {
            Bukkit.getPluginManager().callEvent(new ComponentDeactivatedEvent(this));
        }
    }

    /**
     * The block this component sets at its location, in its current state; null when it sets none.
     */
    protected BlockData getShownBlock() {
        return null;
    }

    /**
     * The material of the display this component shows at its location; null when it shows none.
     */
    protected Material getShownDisplay() {
        return null;
    }

    @Override
    public void showOrUpdateComponent() {
        World world = componentLocation.getWorld();
        // With no world nothing can be placed; the state change still stands.
        if (world == null) {
            return;
        }
        BlockData block = getShownBlock();
        // A null block leaves whatever is at the location untouched.
        if (block != null) {
            componentLocation.getBlock().setBlockData(block);
        }
        Material displayMaterial = getShownDisplay();
        if (displayMaterial != null) {
            showDisplay(world, displayMaterial);
        }
    }

    private void showDisplay(World world, Material material) {
        // An existing display is reused and only its block changed, so repeated updates never
        // stack a second display.
        Entity existing = displayUuid == null ? null : world.getEntity(displayUuid);
        if (existing instanceof BlockDisplay display && !display.isDead()) {
            display.setBlock(material.createBlockData());
            return;
        }
        // The block's corner, not the stored location: the display's transformation is measured
        // from the corner.
        Location blockCorner = new Location(world, componentLocation.getBlockX(), componentLocation.getBlockY(),
                componentLocation.getBlockZ());
        // Centres the scaled block: (1 - 0.5) / 2 = 0.25 per axis, so the display spans 0.25 to
        // 0.75 of the block.
        float offset = (1f - DISPLAY_SCALE) / 2f;
        displayUuid = DisplayEntityFactory.spawnTaggedDisplay(world, blockCorner, BlockDisplay.class, DISPLAY_TAG,
                display -> {
                    display.setBlock(material.createBlockData());
                    display.setTransformation(new Transformation(
                            new Vector3f(offset, offset, offset),
                            new AxisAngle4f(),
                            new Vector3f(DISPLAY_SCALE, DISPLAY_SCALE, DISPLAY_SCALE),
                            new AxisAngle4f()));
                }).getUniqueId();
    }

    /**
     * Takes away the block and the display that {@link #showOrUpdateComponent()} put in the world.
     */
    private void hideComponent() {
        World world = componentLocation.getWorld();
        if (world == null) {
            return;
        }
        // Air is set only where the component, in its current state, sets a block; otherwise the
        // block there is kept.
        if (getShownBlock() != null) {
            componentLocation.getBlock().setType(Material.AIR);
        }
        removeDisplays();
    }

    @Override
    public void removeDisplays() {
        World world = componentLocation.getWorld();
        if (world != null && displayUuid != null) {
            Entity display = world.getEntity(displayUuid);
            if (display != null) {
                display.remove();
            }
            // The id is dropped even when the entity is already gone, so the next show spawns a
            // fresh display.
            displayUuid = null;
        }
    }

    /**
     * Takes the component out of the world, the database and its area.
     */
    @Override
    public void deleteComponent() {
        // The component leaves the world first, while it still reports what it shows; the database
        // row, the flag and the area's list follow.
        hideComponent();
        dbRemove();
        removed = true;
        area.getComponents().remove(this);
    }

    /**
     * A component stops the lasers it receives unless its class says otherwise.
     */
    @Override
    public LaserReceptionResult receiveLaser(LaserParticle laserParticle) {
        return new LaserReceptionResult(false, false);
    }

    @Override
    public void dbCreate() {
        // The database assigns the id, replacing the -1 of a new component.
        componentId = ComponentRepository.create(ComponentMapper.toEntity(this));
    }

    @Override
    public void dbUpdate() {
        ComponentRepository.update(ComponentMapper.toEntity(this));
    }

    @Override
    public void dbRemove() {
        ComponentRepository.deleteById(componentId);
    }

    @Override
    public boolean isRemoved() {
        return removed;
    }

    @Override
    public boolean canBeDeleted() {
        return true;
    }

    @Override
    public ArrayList<ScheduledAction> getScheduledActions() {
        // The live list, not a copy: changes through it change the component's actions.
        return scheduledActions;
    }

    /**
     * The actions are kept, not run: this build has no action runner, so there is nothing to
     * refresh, start, stop or flush.
     */
    @Override
    public void updateActions() {
    }

    @Override
    public void startScheduledActions() {
    }

    @Override
    public void stopScheduledActions() {
    }

    @Override
    public void flushPendingScheduledActionDbUpdate() {
    }
}
