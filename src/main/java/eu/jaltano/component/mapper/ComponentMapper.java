/*
 * Converts in both directions between live components and ComponentEntity rows. toComponent parses
 * the type name, builds the location in the area's world and dispatches to create. It then adds
 * edit rights, detection targets and timing, and scheduled actions. An IllegalArgumentException
 * while parsing or constructing drops the whole component with a warning, but a bad scheduled
 * action drops only that action. toEntity first writes neutral defaults, then fills columns by
 * interface, and calls fillTypeColumns last, so a type's own value replaces an interface value for
 * the same column.
 */
package eu.jaltano.component.mapper;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.common.items.LasersColor;
import eu.jaltano.component.AArmorStandComponent;
import eu.jaltano.component.ComponentFace;
import eu.jaltano.component.DetectionMode;
import eu.jaltano.component.IBlockDataComponent;
import eu.jaltano.component.IColorableComponent;
import eu.jaltano.component.IComponent;
import eu.jaltano.component.IDetectionComponent;
import eu.jaltano.component.ILightComponent;
import eu.jaltano.component.IMaterialComponent;
import eu.jaltano.component.IMirrorContainer;
import eu.jaltano.component.Rotation;
import eu.jaltano.component.bonus.Bonus;
import eu.jaltano.component.burnableblock.BurnableBlock;
import eu.jaltano.component.concentrator.Concentrator;
import eu.jaltano.component.conditionnalwinnerblock.AppearingWinnerBlock;
import eu.jaltano.component.conditionnalwinnerblock.DisappearingWinnerBlock;
import eu.jaltano.component.conditionnalwinnerblock.WinnerBlock;
import eu.jaltano.component.cubedistributor.CubeConfigCodec;
import eu.jaltano.component.cubedistributor.CubeCreationButton;
import eu.jaltano.component.cubedistributor.CubeDistributor;
import eu.jaltano.component.cubedistributor.CubeType;
import eu.jaltano.component.cubepressureplate.CubePressurePlate;
import eu.jaltano.component.elevator.Elevator;
import eu.jaltano.component.elevator.ElevatorCallButton;
import eu.jaltano.component.emancipationgrid.EmancipationGrid;
import eu.jaltano.component.entity.ComponentEntity;
import eu.jaltano.component.filteringsphere.FilteringSphere;
import eu.jaltano.component.gravitationalsphere.GravitationalSphere;
import eu.jaltano.component.gravitationalsphere.GravitationalSphereMode;
import eu.jaltano.component.laserreceiver.LaserReceiver;
import eu.jaltano.component.lasersender.LaserSender;
import eu.jaltano.component.lasersolidifier.LaserSolidifier;
import eu.jaltano.component.leaderboard.Leaderboard;
import eu.jaltano.component.leaderboard.LeaderboardCriteria;
import eu.jaltano.component.leaderboard.LeaderboardScope;
import eu.jaltano.component.lock.Lock;
import eu.jaltano.component.lockkeychest.LockKeyChest;
import eu.jaltano.component.mirrorchest.MirrorChest;
import eu.jaltano.component.mirrorchest.MirrorChestContentSerializer;
import eu.jaltano.component.mirrorsupport.MirrorSupport;
import eu.jaltano.component.musicblock.MusicBlock;
import eu.jaltano.component.prism.Prism;
import eu.jaltano.component.redstonesensor.RedstoneSensor;
import eu.jaltano.component.reflectingsphere.ReflectingSphere;
import eu.jaltano.component.rights.EditRights;
import eu.jaltano.component.scheduledactions.ActionType;
import eu.jaltano.component.scheduledactions.ScheduledAction;
import eu.jaltano.component.scheduledactions.entity.ScheduledActionEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.util.Vector;

/**
 * Converts between live components and rows of the component table. Several columns are shared
 * between component types, and their meaning depends on the type:
 * <ul>
 * <li>{@code min}: a detection minimum, a sphere's strength, a key number, or a mirror chest's
 * mirror count (older single-colour form);</li>
 * <li>{@code mode}: a detection mode, a sphere mode, a leaderboard scope, or a mirror chest's
 * content (see {@link MirrorChestContentSerializer});</li>
 * <li>{@code max}: a detection maximum or a leaderboard's line count;</li>
 * <li>{@code corresponding_lock_component_id}: a key chest's lock, or the elevator or distributor
 * of a button; {@code corresponding_lock_area_id}: a key chest's lock area or a leaderboard's
 * area;</li>
 * <li>{@code vectorX/Y/Z}: an elevator's cage or an emancipation grid's box.</li>
 * </ul>
 */
public final class ComponentMapper {

    /**
     * The colour code of "no colour", as in schematics.
     */
    private static final int NO_COLOR = 16;
    /**
     * Written by the elevator branch of fillTypeColumns and split again by floors(), so both sides
     * use this same pair.
     */
    private static final String FLOOR_SEPARATOR = ";";
    private static final String COORDINATE_SEPARATOR = ",";

    private ComponentMapper() {
    }

    /**
     * Builds the component a row describes, in the area's world, with its edit rights, detection
     * settings and scheduled actions. A row of an unknown type or with an unreadable value gives
     * nothing and is logged.
     */
    public static Optional<IComponent> toComponent(Area area, ComponentEntity entity) {
        IComponent component;
        // All parsing that can fail on a bad row happens inside this try, including face, mode,
        // material and floor parsing in create. The NumberFormatException from Double.parseDouble
        // is an IllegalArgumentException and is caught too. One bad column therefore skips the
        // component instead of loading it half built.
        try {
            ComponentType type = enumValue(ComponentType.class, entity.getType());
            Location location = new Location(world(area), entity.getX(), entity.getY(), entity.getZ());
            component = create(area, type, location, entity);
        } catch (IllegalArgumentException unreadable) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().warning(
                    "Component {0} of area {1} ({2}) is not loaded: {3}",
                    entity.getId(), area.getAreaId(), entity.getType(), unreadable.getMessage());
            // The row is not touched here. The caller only gets an empty Optional.
            return Optional.empty();
        }
        // Applied to every type after construction, since no constructor takes edit rights.
        component.setEditRights(new EditRights(entity.getRightsValue(), entity.getRightsSet()));
        // The detection constructors take only mode, min and max, so the target and the two tick
        // thresholds are set afterwards on the same settings object.
        if (component instanceof IDetectionComponent detectionComponent) {
            detectionComponent.getDetectionSettings().setTargetActivableComponentId(entity.getTargetActivableComponentId());
            detectionComponent.getDetectionSettings().setTargetActivableInverted(entity.isTargetActivableInverted());
            detectionComponent.setMinConditionMetTicks(entity.getMinConditionMetTicks());
            detectionComponent.setMinStateHoldTicks(entity.getMinStateHoldTicks());
        }
        // Actions are added in the row's list order. A null or unknown type name skips only that
        // action, and the rest still load.
        for (ScheduledActionEntity action : entity.getScheduledActions()) {
            try {
                component.getScheduledActions().add(
                        new ScheduledAction(component, enumValue(ActionType.class, action.getType()), action.getDelay()));
            } catch (IllegalArgumentException unknownType) {
                JaltaNoPlugin.getInstance().getJaltaNoLogger().warning(
                        "Scheduled action {0} of component {1} has the unknown type {2}; it is skipped.",
                        action.getId(), entity.getId(), action.getType());
            }
        }
        return Optional.of(component);
    }

    private static IComponent create(Area area, ComponentType type, Location location, ComponentEntity entity) {
        int id = entity.getId();
        // The switch has no default, so the compiler requires a case for each ComponentType
        // constant. A new type needs a case here and, if it has columns of its own, a branch in
        // fillTypeColumns.
        return switch (type) {
            // A null letPassLaser reads as false. The no-colour code gives a null colour, which
            // LaserReceiver treats as accepting any colour.
            case LASER_RECEIVER -> new LaserReceiver(area, id, location, face(entity), rotation(entity),
                    color(entity), entity.getLightLevel(), Boolean.TRUE.equals(entity.getLetPassLaser()));
            case LASER_SENDER -> new LaserSender(area, id, location, face(entity), rotation(entity), color(entity),
                    mode(entity), entity.getMin(), entity.getMax(), entity.getLightLevel());
            case MIRROR_CHEST -> {
                // The mode column holds either the multi-colour content or something else. In the
                // second case the row uses the older form, with the mirror count in min and one
                // colour in the colour column.
                if (MirrorChestContentSerializer.isMultiColorFormat(entity.getMode())) {
                    MirrorChestContentSerializer.MirrorChestContent content =
                            MirrorChestContentSerializer.deserialize(entity.getMode());
                    yield new MirrorChest(area, id, location, content.mirrorContent(), face(entity),
                            content.portalGunEnabled());
                }
                // Older single-colour rows take the count from min and the colour from the colour
                // column, which may be null.
                yield new MirrorChest(area, id, location, entity.getMin(), color(entity), face(entity));
            }
            case MIRROR_SUPPORT -> new MirrorSupport(area, id, location, face(entity), color(entity), rotation(entity));
            case REDSTONE_WINNER_BLOCK -> new WinnerBlock(area, id, location, entity.getMin(), entity.getMax(),
                    mode(entity));
            case DISAPPEARING_WINNER_BLOCK -> new DisappearingWinnerBlock(area, id, location, entity.getMin(),
                    entity.getMax(), mode(entity), material(entity), blockData(entity));
            case APPEARING_WINNER_BLOCK -> new AppearingWinnerBlock(area, id, location, entity.getMin(),
                    entity.getMax(), mode(entity), material(entity), blockData(entity));
            case BURNABLE_BLOCK -> new BurnableBlock(area, id, location, color(entity), material(entity));
            case PRISM -> new Prism(area, id, location, face(entity), rotation(entity));
            case CONCENTRATOR -> new Concentrator(area, id, location, face(entity), rotation(entity));
            case REFLECTING_SPHERE -> new ReflectingSphere(area, id, location, face(entity), color(entity));
            case FILTERING_SPHERE -> new FilteringSphere(area, id, location, face(entity), color(entity));
            case MUSIC_BLOCK -> new MusicBlock(area, id, location, face(entity), rotation(entity), entity.getMin(),
                    entity.getMax(), entity.getSongFileName(), entity.isLoopMode(), entity.isStopOnExit(),
                    mode(entity));
            // The mode column must name a GravitationalSphereMode. A blank or null value throws,
            // and the sphere is skipped.
            case ATTRACTION_REPULSION_SPHERE -> new GravitationalSphere(area, id, location, face(entity),
                    rotation(entity), enumValue(GravitationalSphereMode.class, entity.getMode()), entity.getMin());
            case REDSTONE_SENSOR -> new RedstoneSensor(area, id, location, face(entity), rotation(entity));
            case LOCK -> new Lock(area, id, location, face(entity));
            // Key number in min, and the lock in the two corresponding columns. The -1 values a
            // chest without a lock carries are passed on unchanged.
            case KEY_CHEST -> new LockKeyChest(area, id, location, entity.getMin(), face(entity),
                    entity.getCorrespondingComponentAreaId(), entity.getCorrespondingComponentId());
            // Floors are built in the location's world, which is the area's world.
            case ELEVATOR -> new Elevator(area, id, floors(location.getWorld(), entity.getLocations()), location,
                    vector(entity), entity.getMin(), entity.getMax(), mode(entity), entity.getCageSnapshot());
            case CALL_BUTTON -> new ElevatorCallButton(area, id, location, face(entity), rotation(entity),
                    entity.getCorrespondingComponentId());
            case BONUS -> new Bonus(area, id, location, face(entity), rotation(entity));
            // An empty scope or criteria falls back to GLOBAL or NB_UNIQUE_AREAS_WON, so such a
            // row still loads. A non-blank unknown name throws and skips the board.
            case LEADERBOARD -> new Leaderboard(area, id, location,
                    isBlank(entity.getMode()) ? LeaderboardScope.GLOBAL
                            : enumValue(LeaderboardScope.class, entity.getMode()),
                    isBlank(entity.getLeaderboardCriteria()) ? LeaderboardCriteria.NB_UNIQUE_AREAS_WON
                            : enumValue(LeaderboardCriteria.class, entity.getLeaderboardCriteria()),
                    entity.getCorrespondingComponentAreaId(), entity.getMax());
            // Always starts with an empty set, since the row holds no solidified locations.
            case LASER_SOLIDIFIER -> new LaserSolidifier(area, id, location, face(entity), mode(entity),
                    entity.getMin(), entity.getMax(), new HashSet<>());
            case CUBE_PRESSURE_PLATE -> new CubePressurePlate(area, id, location, entity.getPlateActivators());
            // The cube type is stored as its ordinal (see fillTypeColumns), so the order of the
            // CubeType constants is part of the stored format.
            case CUBE_DISTRIBUTOR -> new CubeDistributor(area, id, location, face(entity), mode(entity),
                    entity.getMin(), entity.getMax(), CubeType.fromOrdinal(entity.getCubeType()),
                    CubeConfigCodec.parseColor(entity.getCubeConfig()));
            case CUBE_CREATION_BUTTON -> new CubeCreationButton(area, id, location, face(entity), rotation(entity),
                    entity.getCorrespondingComponentId());
            // The box extent comes from the vector columns, detection from min, max and mode, and
            // the four effect flags from their own columns.
            case EMANCIPATION_GRID -> new EmancipationGrid(area, id, location, vector(entity), entity.getMin(),
                    entity.getMax(), mode(entity), entity.isDestroyCubes(), entity.isDestroyPortals(),
                    entity.isDeath(), entity.isTeleportToAreaSpawn());
        };
    }

    /**
     * The row of a component, the inverse of {@link #toComponent}. The columns a component does
     * not use keep neutral values: no colour, no target (-1), an empty material, lasers blocked.
     */
    public static ComponentEntity toEntity(IComponent component) {
        ComponentEntity entity = new ComponentEntity();
        entity.setId(component.getComponentId());
        entity.setAreaId(component.getArea().getAreaId());
        entity.setType(component.getComponentType().name());
        Location location = component.getComponentLocation();
        entity.setX(location.getX());
        entity.setY(location.getY());
        entity.setZ(location.getZ());
        entity.setRightsValue(component.getEditRights().getValue());
        entity.setRightsSet(component.getEditRights().getSet());
        entity.setColor(NO_COLOR);
        entity.setTargetActivableComponentId(-1);
        // The MySQL table wants a material and the repository a non-null flag.
        entity.setMaterial("");
        entity.setLetPassLaser(false);

        // Only rotation X and Y are written. For a MirrorChest, fillTypeColumns overwrites the
        // face afterwards with its own getFace().
        if (component instanceof AArmorStandComponent armorStandComponent) {
            entity.setFace(armorStandComponent.getComponentFace().name());
            entity.setRotationX(armorStandComponent.getRotationCurrent().getX());
            entity.setRotationY(armorStandComponent.getRotationCurrent().getY());
        }
        if (component instanceof IColorableComponent colorableComponent) {
            // Replaces the default 16 only when colorCode finds a real colour.
            entity.setColor(colorCode(colorableComponent));
        }
        if (component instanceof IDetectionComponent detectionComponent) {
            // Fills the shared mode, min and max columns. A type handled in fillTypeColumns that
            // reuses them replaces these values.
            entity.setMode(detectionComponent.getDetectionMode().name());
            entity.setMin(detectionComponent.getMin());
            entity.setMax(detectionComponent.getMax());
            entity.setTargetActivableComponentId(detectionComponent.getTargetActivableComponentId());
            entity.setTargetActivableInverted(detectionComponent.isTargetActivableInverted());
            entity.setMinConditionMetTicks(detectionComponent.getMinConditionMetTicks());
            entity.setMinStateHoldTicks(detectionComponent.getMinStateHoldTicks());
        }
        if (component instanceof ILightComponent lightComponent) {
            entity.setLightLevel(lightComponent.getLightLevel());
        }
        if (component instanceof IMaterialComponent materialComponent) {
            entity.setMaterial(materialComponent.getMaterial().name());
        }
        // When nothing is captured the column stays null, and blockData() reads null as no state.
        if (component instanceof IBlockDataComponent blockDataComponent
                && blockDataComponent.getCapturedBlockData() != null) {
            entity.setBlockData(blockDataComponent.getCapturedBlockData().getAsString());
        }
        fillTypeColumns(component, entity);
        // Each action row gets the component id but no id of its own. toCollection gives an
        // ArrayList, so the entity's list can be changed later.
        entity.setScheduledActions(component.getScheduledActions().stream().map(action -> {
            ScheduledActionEntity actionEntity = new ScheduledActionEntity();
            actionEntity.setComponentId(component.getComponentId());
            actionEntity.setType(action.getType().name());
            actionEntity.setDelay(action.getDelay());
            return actionEntity;
        }).collect(Collectors.toCollection(ArrayList::new)));
        return entity;
    }

    /**
     * The columns only one component type uses.
     */
    private static void fillTypeColumns(IComponent component, ComponentEntity entity) {
        // Only the first matching branch runs, so for a component matching two types only the
        // earlier branch is written.
        if (component instanceof LaserReceiver laserReceiver) {
            entity.setLetPassLaser(laserReceiver.isLetPassLaserThrough());
        } else if (component instanceof MirrorChest mirrorChest) {
            entity.setFace(mirrorChest.getFace().name());
            // Writes the total count in min and the full content in mode. On load, the
            // multi-colour form is used whenever isMultiColorFormat accepts the mode value.
            entity.setMin(mirrorChest.getTotalMirrorCount());
            entity.setMode(MirrorChestContentSerializer.serialize(mirrorChest.getContent(),
                    mirrorChest.isPortalGunEnabled()));
        } else if (component instanceof MusicBlock musicBlock) {
            entity.setSongFileName(musicBlock.getSongFileName());
            entity.setLoopMode(musicBlock.isLoop());
            entity.setStopOnExit(musicBlock.isStopOnExit());
        } else if (component instanceof GravitationalSphere sphere) {
            entity.setMode(sphere.getGravitationalSphereMode().name());
            entity.setMin(sphere.getGravityStrength());
        } else if (component instanceof LockKeyChest keyChest) {
            entity.setMin(keyChest.getKeyNumber());
            entity.setCorrespondingComponentAreaId(keyChest.getCorrespondingLockAreaId());
            entity.setCorrespondingComponentId(keyChest.getCorrespondingLockComponentId());
        } else if (component instanceof Elevator elevator) {
            // Each floor becomes "x,y,z" from the doubles, joined with ";". For example, floors at
            // (0, 64, 0) and (0, 70, 0) give "0.0,64.0,0.0;0.0,70.0,0.0".
            entity.setLocations(elevator.getFloorsCageMin().stream()
                    .map(floor -> floor.getX() + COORDINATE_SEPARATOR + floor.getY() + COORDINATE_SEPARATOR + floor.getZ())
                    .collect(Collectors.joining(FLOOR_SEPARATOR)));
            setVector(entity, elevator.getCageVectorFromMinToMax());
            entity.setCageSnapshot(elevator.getCageSnapshot());
        } else if (component instanceof ElevatorCallButton callButton) {
            entity.setCorrespondingComponentId(callButton.getElevatorId());
        } else if (component instanceof CubeCreationButton creationButton) {
            entity.setCorrespondingComponentId(creationButton.getDistributorId());
        } else if (component instanceof Leaderboard leaderboard) {
            entity.setMode(leaderboard.getScope().name());
            entity.setLeaderboardCriteria(leaderboard.getCriteria().name());
            entity.setCorrespondingComponentAreaId(leaderboard.getTargetAreaId());
            entity.setMax(leaderboard.getNbLines());
        } else if (component instanceof CubePressurePlate plate) {
            entity.setPlateActivators(plate.getActivators());
        } else if (component instanceof CubeDistributor distributor) {
            // Stored as an ordinal, which create reads back with CubeType.fromOrdinal.
            entity.setCubeType(distributor.getCubeType().ordinal());
            entity.setCubeConfig(CubeConfigCodec.serialize(distributor.getCubeColor()));
        } else if (component instanceof EmancipationGrid grid) {
            setVector(entity, grid.getVectorFromMinToMax());
            entity.setDestroyCubes(grid.isDestroyCubes());
            entity.setDestroyPortals(grid.isDestroyPortals());
            entity.setDeath(grid.isDeath());
            entity.setTeleportToAreaSpawn(grid.isTeleportToAreaSpawn());
        }
    }

    /**
     * A receiver accepting any colour and a support without mirror have no colour.
     */
    private static int colorCode(IColorableComponent component) {
        // && binds tighter than ||, so three cases lead to no colour: a container without a
        // mirror, an any-colour receiver, or a null colour. An any-colour receiver reports WHITE
        // but is stored as 16, so loading gives a null colour and it accepts any colour again.
        if (component instanceof IMirrorContainer mirrorContainer && !mirrorContainer.hasMirrorCurrent()
                || component instanceof LaserReceiver laserReceiver && laserReceiver.isAnyColorAccepted()
                || component.getColorCurrent() == null) {
            return NO_COLOR;
        }
        return component.getColorCurrent().getInt();
    }

    private static World world(Area area) {
        // The area's world is taken from its minimum corner, and every component of the area is
        // placed in it.
        return area.getAreaMinLocation().getWorld();
    }

    /**
     * Like Enum.valueOf, but a null name is an IllegalArgumentException too.
     */
    private static <E extends Enum<E>> E enumValue(Class<E> type, String name) {
        // Enum.valueOf would throw a NullPointerException on null. This turns it into the
        // exception toComponent catches, so a missing name skips the row instead of failing the
        // load.
        if (name == null) {
            throw new IllegalArgumentException("no " + type.getSimpleName() + " given");
        }
        // Names are case-sensitive, so "prism" throws where "PRISM" works.
        return Enum.valueOf(type, name);
    }

    private static boolean isBlank(String text) {
        return text == null || text.isBlank();
    }

    private static ComponentFace face(ComponentEntity entity) {
        return enumValue(ComponentFace.class, entity.getFace());
    }

    private static DetectionMode mode(ComponentEntity entity) {
        return enumValue(DetectionMode.class, entity.getMode());
    }

    private static Rotation rotation(ComponentEntity entity) {
        return new Rotation(entity.getRotationX(), entity.getRotationY());
    }

    private static LasersColor color(ComponentEntity entity) {
        // Code 16 gives null. Any other code goes through LasersColor.fromInt.
        return entity.getColor() == NO_COLOR ? null : LasersColor.fromInt(entity.getColor());
    }

    /**
     * Null when the row names no material.
     */
    private static Material material(ComponentEntity entity) {
        // A non-blank unknown name throws, unlike blockData(), so the component is skipped.
        return isBlank(entity.getMaterial()) ? null : enumValue(Material.class, entity.getMaterial());
    }

    /**
     * Null when the row holds no block state or one the server cannot read.
     */
    private static BlockData blockData(ComponentEntity entity) {
        if (isBlank(entity.getBlockData())) {
            return null;
        }
        try {
            // The server's parse error becomes null, so the component still loads, only without
            // its captured state.
            return Bukkit.createBlockData(entity.getBlockData());
        } catch (IllegalArgumentException unreadable) {
            return null;
        }
    }

    private static Vector vector(ComponentEntity entity) {
        // All three parts are zero when the columns were never set.
        return new Vector(entity.getVectorX(), entity.getVectorY(), entity.getVectorZ());
    }

    /**
     * Leaves the columns at zero when there is no vector.
     */
    private static void setVector(ComponentEntity entity, Vector vector) {
        // A null vector leaves the columns at their default zero, which vector() later reads as a
        // zero vector.
        if (vector == null) {
            return;
        }
        entity.setVectorX(vector.getX());
        entity.setVectorY(vector.getY());
        entity.setVectorZ(vector.getZ());
    }

    /**
     * Reads floors written as {@code x,y,z;x,y,z}.
     *
     * @throws IllegalArgumentException if a coordinate is not a number
     */
    private static List<Location> floors(World world, String locations) {
        // Blank text gives an empty, mutable list.
        List<Location> floors = new ArrayList<>();
        if (isBlank(locations)) {
            return floors;
        }
        // String.split drops trailing empty parts, so "1,2,3;" gives one floor. An empty middle
        // part, as in "1,2,3;;4,5,6", becomes a one-element array and throws below.
        for (String floor : locations.split(FLOOR_SEPARATOR)) {
            String[] coordinates = floor.split(COORDINATE_SEPARATOR);
            if (coordinates.length != 3) {
                // Too few or too many coordinates throw. The message carries the floor text, and
                // toComponent logs it before skipping the elevator.
                throw new IllegalArgumentException("unreadable elevator floor " + floor);
            }
            floors.add(new Location(world, Double.parseDouble(coordinates[0]), Double.parseDouble(coordinates[1]),
                    Double.parseDouble(coordinates[2])));
        }
        return floors;
    }
}
