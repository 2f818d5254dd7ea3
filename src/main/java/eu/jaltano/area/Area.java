/*
 * Holds one loaded area: min and max corners in one world, its components and victory areas, the
 * blocks currently powered, run stats, an activation flag, and per-type edit rights and detection
 * settings. The constructor sorts two corners into min and max and rejects mismatched worlds or
 * boxes under one block on an axis. It then seeds each edit right from the config defaults through
 * setPlayerEditRightAllowed. setLocation performs no check of its own, so new bounds are only
 * checked if validateLocation runs before it. Containment and the Rectangle both read the same
 * corners, with inclusive edges.
 */
package eu.jaltano.area;

import com.github.davidmoten.rtreemulti.geometry.Rectangle;

import eu.jaltano.area.exception.AreaCrossWorldsException;
import eu.jaltano.area.exception.AreaTooSmallException;
import eu.jaltano.area.exception.ComponentOutsideAreaException;
import eu.jaltano.area.stats.AreaStats;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.component.DetectionMode;
import eu.jaltano.component.IComponent;
import eu.jaltano.component.rights.EditRight;
import eu.jaltano.component.rights.EditRightsConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Location;

/**
 * A fully loaded area: its bounds in one world, its components, victory areas and settings, and
 * whether its puzzle runs.
 */
public class Area implements IArea {

    /**
     * Null until setAreaId is called, which is why it is an Integer.
     */
    private Integer areaId;
    private Location areaMinLocation;
    private Location areaMaxLocation;
    private Location areaCheckpointLocation;

    private final Set<IComponent> components = new HashSet<>();
    private final List<VictoryArea> victoryAreas = new ArrayList<>();
    /**
     * Holds block-aligned locations only, because setPower rounds to the block; powering the same
     * block twice still counts once.
     */
    private final Set<Location> poweredLocations = new HashSet<>();
    private final AreaStats stats = new AreaStats();
    private boolean activated;

    /**
     * These rights start false, and the constructor then overwrites each one from the config
     * defaults.
     */
    @Getter @Setter private boolean vMirrorsRotationAllowed;
    @Getter @Setter private boolean hMirrorsRotationAllowed;
    @Getter @Setter private boolean vConcentratorsRotationAllowed;
    @Getter @Setter private boolean hConcentratorsRotationAllowed;
    @Getter @Setter private boolean vLaserSendersRotationAllowed;
    @Getter @Setter private boolean hLaserSendersRotationAllowed;
    @Getter @Setter private boolean vLaserReceiversRotationAllowed;
    @Getter @Setter private boolean hLaserReceiversRotationAllowed;
    @Getter @Setter private boolean attractionRepulsionSpheresResizingAllowed;
    @Getter @Setter private boolean mirrorSupportsHandleMirrorAllowed;
    /**
     * Unlike the rights, this starts enabled.
     */
    @Getter @Setter private boolean componentInfoEnabled = true;

    @Getter @Setter private DetectionMode victoryDetectionMode = DetectionMode.DETECTION_VICTORY_AREA;
    @Getter @Setter private int minimumRange = 1;
    @Getter @Setter private int maximumRange = 10;
    @Getter @Setter private int targetActivableComponentId = -1;
    @Getter @Setter private boolean targetActivableInverted;
    @Getter @Setter private int minConditionMetTicks;
    @Getter @Setter private int minStateHoldTicks;

    /**
     * The corners may be given in any order; the area spans the blocks between them. The edit
     * rights start at the config's defaults.
     */
    public Area(Location a, Location b) throws AreaCrossWorldsException, AreaTooSmallException {
        // The corners are checked first, so a bad pair throws before any right is set.
        setCorners(a, b);
        // Every type is paired with each right applicable to it; pairs with no flag in this class
        // are dropped by the default branch of setPlayerEditRightAllowed.
        for (ComponentType componentType : ComponentType.values()) {
            for (EditRight editRight : EditRight.applicableTo(componentType)) {
                setPlayerEditRightAllowed(componentType, editRight,
                        EditRightsConfig.isAllowedByDefault(componentType, editRight));
            }
        }
    }

    private void setCorners(Location a, Location b) throws AreaCrossWorldsException, AreaTooSmallException {
        // A null world on a throws the cross-world exception even when b's world is null too.
        if (a.getWorld() == null || !a.getWorld().equals(b.getWorld())) {
            throw new AreaCrossWorldsException();
        }
        // Each axis is sorted separately: corners (10, 64, 5) and (2, 70, 8) give min (2, 64, 5)
        // and max (10, 70, 8). Yaw and pitch are dropped.
        Location min = new Location(a.getWorld(), Math.min(a.getX(), b.getX()),
                Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()));
        Location max = new Location(a.getWorld(), Math.max(a.getX(), b.getX()),
                Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
        // This compares block coordinates: X values 5.2 and 5.9 share block 5 and give 0, which is
        // too small, while 5 and 6 pass. A box one block thick on any axis is therefore rejected.
        if (max.getBlockX() - min.getBlockX() < 1 || max.getBlockY() - min.getBlockY() < 1
                || max.getBlockZ() - min.getBlockZ() < 1) {
            throw new AreaTooSmallException();
        }
        // The fields are set only after both checks pass, so a throw stores nothing.
        this.areaMinLocation = min;
        this.areaMaxLocation = max;
    }

    @Override
    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public Location getAreaMinLocation() {
        return areaMinLocation;
    }

    public Location getAreaMaxLocation() {
        return areaMaxLocation;
    }

    /**
     * Refuses new bounds that would leave a component outside.
     */
    public void validateLocation(Location newMin, Location newMax) throws ComponentOutsideAreaException {
        // With no components, any bounds pass; otherwise the first component outside the new box
        // throws.
        for (IComponent component : components) {
            if (!contains(newMin, newMax, component.getComponentLocation())) {
                throw new ComponentOutsideAreaException();
            }
        }
    }

    /**
     * Copies are stored, so later changes to the caller's locations do not move the area. Nothing
     * here checks worlds or corner order.
     */
    public void setLocation(Location newMin, Location newMax) {
        this.areaMinLocation = newMin.clone();
        this.areaMaxLocation = newMax.clone();
    }

    public boolean containsLocation(Location location) {
        return contains(areaMinLocation, areaMaxLocation, location);
    }

    /**
     * The test is inclusive on every face and uses exact doubles rather than blocks: with max X
     * 10.0, a location at X 10.4 is outside even though it lies in block 10. A null location gives
     * false.
     */
    private static boolean contains(Location min, Location max, Location location) {
        return location != null && min.getWorld().equals(location.getWorld())
                && location.getX() >= min.getX() && location.getX() <= max.getX()
                && location.getY() >= min.getY() && location.getY() <= max.getY()
                && location.getZ() >= min.getZ() && location.getZ() <= max.getZ();
    }

    @Override
    public Rectangle getRectangle() {
        // Built from the same corner doubles, with axes 0, 1 and 2 as X, Y and Z.
        return Rectangle.create(
                new double[]{getMinX(), getMinY(), getMinZ()},
                new double[]{getMaxX(), getMaxY(), getMaxZ()});
    }

    @Override
    public UUID getWorldUUID() {
        return areaMinLocation.getWorld().getUID();
    }

    @Override
    public boolean intersects(IArea other) {
        // An area never intersects itself when compared by reference.
        return other != this && getRectangle().intersects(other.getRectangle());
    }

    @Override
    public double getMinX() {
        return areaMinLocation.getX();
    }

    @Override
    public double getMinY() {
        return areaMinLocation.getY();
    }

    @Override
    public double getMinZ() {
        return areaMinLocation.getZ();
    }

    @Override
    public double getMaxX() {
        return areaMaxLocation.getX();
    }

    @Override
    public double getMaxY() {
        return areaMaxLocation.getY();
    }

    @Override
    public double getMaxZ() {
        return areaMaxLocation.getZ();
    }

    @Override
    public Optional<Location> getMinLocation() {
        // Always present for a loaded area; a copy is returned, so callers cannot move the corner.
        return Optional.of(areaMinLocation.clone());
    }

    @Override
    public Optional<Location> getMaxLocation() {
        return Optional.of(areaMaxLocation.clone());
    }

    @Override
    public Location getAreaCenterLocation() {
        // Midpoint of each axis: min (0, 60, 0) and max (10, 70, 4) give (5, 65, 2), in the min
        // corner's world.
        return new Location(areaMinLocation.getWorld(), (getMinX() + getMaxX()) / 2,
                (getMinY() + getMaxY()) / 2, (getMinZ() + getMaxZ()) / 2);
    }

    /**
     * Returns the live set, so changes made by a caller change the area.
     */
    public Set<IComponent> getComponents() {
        return components;
    }

    /**
     * Builds a new set on each call, holding only the components of the given type.
     */
    public Set<IComponent> getComponents(ComponentType componentType) {
        return components.stream()
                .filter(component -> component.getComponentType() == componentType)
                .collect(Collectors.toSet());
    }

    public void addComponent(IComponent component) {
        components.add(component);
    }

    /**
     * Returns the live list.
     */
    public List<VictoryArea> getVictoryAreas() {
        return victoryAreas;
    }

    public void addVictoryArea(VictoryArea victoryArea) {
        victoryAreas.add(victoryArea);
    }

    public Location getAreaCheckpointLocation() {
        return areaCheckpointLocation;
    }

    public void setAreaCheckpointLocation(Location areaCheckpointLocation) {
        this.areaCheckpointLocation = areaCheckpointLocation;
    }

    /**
     * Powers or unpowers the block at the location, for the components that detect redstone.
     */
    public void setPower(Location location, boolean powered) {
        // The block's location drops the fraction: (5.3, 64.9, 2.1) and (5.8, 64.0, 2.7) both
        // become (5, 64, 2), so they share one entry.
        Location block = location.getBlock().getLocation();
        if (powered) {
            poweredLocations.add(block);
        } else {
            poweredLocations.remove(block);
        }
    }

    /**
     * The number of distinct powered blocks.
     */
    public int countPoweredLocations() {
        return poweredLocations.size();
    }

    public AreaStats getStats() {
        return stats;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    /**
     * The area's own value of a right on a component type, which its components inherit unless
     * they decide it themselves. Each applicable right is one of the area's flags.
     */
    public boolean isPlayerEditRightAllowed(ComponentType componentType, EditRight editRight) {
        // Mirror supports have three rights, concentrators, senders and receivers two rotations
        // each, and spheres resize; any other pair reads false. Each flag read here is written by
        // setPlayerEditRightAllowed for the same pair, so the two switches have to change
        // together.
        return switch (componentType) {
            case MIRROR_SUPPORT -> switch (editRight) {
                case ROTATE_H -> hMirrorsRotationAllowed;
                case ROTATE_V -> vMirrorsRotationAllowed;
                case HANDLE_MIRROR -> mirrorSupportsHandleMirrorAllowed;
                default -> false;
            };
            case CONCENTRATOR -> rotation(editRight, hConcentratorsRotationAllowed, vConcentratorsRotationAllowed);
            case LASER_SENDER -> rotation(editRight, hLaserSendersRotationAllowed, vLaserSendersRotationAllowed);
            case LASER_RECEIVER -> rotation(editRight, hLaserReceiversRotationAllowed, vLaserReceiversRotationAllowed);
            case ATTRACTION_REPULSION_SPHERE -> editRight == EditRight.RESIZE && attractionRepulsionSpheresResizingAllowed;
            default -> false;
        };
    }

    /**
     * Picks the horizontal flag for ROTATE_H and the vertical flag for ROTATE_V; any other right
     * gives false.
     */
    private static boolean rotation(EditRight editRight, boolean horizontal, boolean vertical) {
        return switch (editRight) {
            case ROTATE_H -> horizontal;
            case ROTATE_V -> vertical;
            default -> false;
        };
    }

    public void setPlayerEditRightAllowed(ComponentType componentType, EditRight editRight, boolean allowed) {
        // Computed once and reused by the four rotating types.
        boolean horizontal = editRight == EditRight.ROTATE_H;
        switch (componentType) {
            case MIRROR_SUPPORT -> {
                // HANDLE_MIRROR is tested first; any right other than the three handled here is
                // ignored for mirror supports.
                if (editRight == EditRight.HANDLE_MIRROR) {
                    mirrorSupportsHandleMirrorAllowed = allowed;
                } else if (horizontal) {
                    hMirrorsRotationAllowed = allowed;
                } else if (editRight == EditRight.ROTATE_V) {
                    vMirrorsRotationAllowed = allowed;
                }
            }
            case CONCENTRATOR -> {
                if (horizontal) {
                    hConcentratorsRotationAllowed = allowed;
                } else if (editRight == EditRight.ROTATE_V) {
                    vConcentratorsRotationAllowed = allowed;
                }
            }
            case LASER_SENDER -> {
                if (horizontal) {
                    hLaserSendersRotationAllowed = allowed;
                } else if (editRight == EditRight.ROTATE_V) {
                    vLaserSendersRotationAllowed = allowed;
                }
            }
            case LASER_RECEIVER -> {
                if (horizontal) {
                    hLaserReceiversRotationAllowed = allowed;
                } else if (editRight == EditRight.ROTATE_V) {
                    vLaserReceiversRotationAllowed = allowed;
                }
            }
            case ATTRACTION_REPULSION_SPHERE -> {
                if (editRight == EditRight.RESIZE) {
                    attractionRepulsionSpheresResizingAllowed = allowed;
                }
            }
            // Types without flags are ignored, so setting such a right does nothing and reading it
            // still returns false.
            default -> {
            }
        }
    }
}
