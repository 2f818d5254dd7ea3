package eu.jaltano.area.schematic.mapper;

import eu.jaltano.area.Area;
import eu.jaltano.area.schematic.ComponentSchematic;
import eu.jaltano.area.schematic.ScheduledActionSchematic;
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
import eu.jaltano.component.cubepressureplate.PlateActivator;
import eu.jaltano.component.elevator.Elevator;
import eu.jaltano.component.elevator.ElevatorCallButton;
import eu.jaltano.component.emancipationgrid.EmancipationGrid;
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
import eu.jaltano.component.rights.EditRight;
import eu.jaltano.component.rights.EditRights;
import eu.jaltano.component.scheduledactions.ActionType;
import eu.jaltano.component.scheduledactions.ScheduledAction;
import eu.jaltano.songs.SongModuleProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.util.Vector;

/**
 * Converts between live components and their schematic form. Several schematic fields are shared
 * between component types, and their meaning depends on the type.
 */
public class ComponentSchematicMapper {

    /**
     * Pre-{@link EditRight} mapper-side names for a mirror support's mode.
     */
    private static final String LEGACY_BLOCKED_MODE = "BLOCKED";
    private static final String LEGACY_FREE_MODE = "FREE";

    /**
     * Only static methods, so no instances are created.
     */
    private ComponentSchematicMapper() {

    }

    /**
     * Map an IComponent to a ComponentSchematic according to a reference
     * location
     *
     * @param component The component
     * @param referenceLocation The reference location, this reference location
     * is used to set the locDiffX, locDiffY and locDiffZ of the
     * ComponentSchematic
     * @return The ComponentSchematic
     */
    public static ComponentSchematic map(IComponent component, Location referenceLocation) {
        ComponentSchematic componentSchematic = new ComponentSchematic();
        componentSchematic.setType(component.getComponentType().toString());
        // The offset is relative to the reference location. For example, a component at (105, 64,
        // -20) with the reference at (100, 60, -25) stores (5, 4, 5), and pasting adds the offset
        // back to a new reference.
        Vector locDiff = component.getComponentLocation().toVector().subtract(referenceLocation.toVector());
        componentSchematic.setLocDiffX(locDiff.getX());
        componentSchematic.setLocDiffY(locDiff.getY());
        componentSchematic.setLocDiffZ(locDiff.getZ());
        if (component instanceof AArmorStandComponent armorStandComponent) {
            componentSchematic.setRotationX(armorStandComponent.getRotationCurrent().getX());
            componentSchematic.setRotationY(armorStandComponent.getRotationCurrent().getY());
            componentSchematic.setFace(armorStandComponent.getComponentFace().toString());
        } else if (component instanceof MirrorChest mirrorChest) {
            componentSchematic.setFace(mirrorChest.getFace().toString());
            // Keep the legacy single-color count as a fallback for older readers; the full
            // multi-color content (all colours + the portal-gun flag) is carried below.
            componentSchematic.setMin(mirrorChest.getTotalMirrorCount());
            componentSchematic.setMirrorChestContent(
                    MirrorChestContentSerializer.serialize(mirrorChest.getContent(),
                            mirrorChest.isPortalGunEnabled()));
        }
        if (component instanceof IColorableComponent colorableComponent) {
            // A mirror container without a mirror has no color to save, so it gets the no-color
            // code.
            if (colorableComponent instanceof IMirrorContainer mirrorContainer && !mirrorContainer.hasMirrorCurrent()) {
                //If the colorable is a support without mirror, set the colorcode to 16 (mapped to no color, see ComponentSchematic.color)
                componentSchematic.setColor(16);
            } else {
                int colorCode = colorableComponent.getColorCurrent().getInt();
                // A receiver accepting any color is saved with the no-color code instead of its
                // current color.
                if (colorableComponent instanceof LaserReceiver laserReceiver && laserReceiver.isAnyColorAccepted()) {
                    //If the colorable is a laser receiver that accepts any color, set the colorcode to 16 (mapped to no color, see ComponentSchematic.color)
                    colorCode = 16;
                }
                componentSchematic.setColor(colorCode);
            }
        }
        if (component instanceof MusicBlock musicBlock) {
            componentSchematic.setSongFileName(musicBlock.getSongFileName());
            componentSchematic.setLoop(musicBlock.isLoop());
            componentSchematic.setStopOnExit(musicBlock.isStopOnExit());
        }
        // The mode, min and max fields are shared between component types. Blocks further down run
        // after this one and overwrite them for the types they match, so a type that matches
        // several blocks keeps the last value written.
        if (component instanceof IDetectionComponent detectionComponent) {
            componentSchematic.setMode(detectionComponent.getDetectionMode().toString());
            componentSchematic.setMin(detectionComponent.getMin());
            componentSchematic.setMax(detectionComponent.getMax());
            componentSchematic.setMinConditionMetTicks(detectionComponent.getMinConditionMetTicks());
            componentSchematic.setMinStateHoldTicks(detectionComponent.getMinStateHoldTicks());
        }
        if (component instanceof ILightComponent lightComponent) {
            componentSchematic.setLightLevel(lightComponent.getLightLevel());
        }

        if (component instanceof GravitationalSphere gravitationalSphere) {
            componentSchematic.setMode(gravitationalSphere.getGravitationalSphereMode().toString());
            componentSchematic.setMin(gravitationalSphere.getGravityStrength());
        }
        // Edit rights (ROTATE_H / ROTATE_V / HANDLE_MIRROR flags).
        componentSchematic.setRightsValue(component.getEditRights().getValue());
        componentSchematic.setRightsSet(component.getEditRights().getSet());

        if (component instanceof MirrorSupport) {
            // Keep the legacy mode field accurate for older readers.
            componentSchematic.setMode(isLegacyBlocked(component) ? LEGACY_BLOCKED_MODE : LEGACY_FREE_MODE);
        }
        if (component instanceof IMaterialComponent materialComponent) {
            componentSchematic.setMaterial(materialComponent.getMaterial().name());
        }
        // Captured source block state, when present.
        if (component instanceof IBlockDataComponent blockDataComponent
                && blockDataComponent.getCapturedBlockData() != null) {
            componentSchematic.setBlockData(blockDataComponent.getCapturedBlockData().getAsString());
        }
        if (component instanceof LaserReceiver laserReceiver) {
            componentSchematic.setLetPassLasers(laserReceiver.isLetPassLaserThrough());
        }
        if (component instanceof CubePressurePlate plate) {
            componentSchematic.setPlateActivators(plate.getActivators());
            // Legacy readers only understand the old boolean.
            componentSchematic.setActivableByPlayers(plate.isActivableBy(PlateActivator.PLAYERS));
        }
        if (component instanceof LockKeyChest keyChest) {
            componentSchematic.setMin(keyChest.getKeyNumber());
        }
        if (component instanceof Elevator elevator) {
            int groundY = elevator.getGroundFloorMin().getBlockY();
            // Floors are stored as Y offsets from the ground floor's block Y. Floors at y=64, 70
            // and 76 become [0, 6, 12].
            ArrayList<Integer> floorYOffsets = new ArrayList<>();
            for (Location floor : elevator.getFloorsCageMin()) {
                floorYOffsets.add(floor.getBlockY() - groundY);
            }
            componentSchematic.setElevatorFloorYOffsets(floorYOffsets);
            Vector cageVector = elevator.getCageVectorFromMinToMax();
            componentSchematic.setVectorX(cageVector.getX());
            componentSchematic.setVectorY(cageVector.getY());
            componentSchematic.setVectorZ(cageVector.getZ());
        }
        if (component instanceof CubeDistributor cubeDistributor) {
            // The cube type is stored by ordinal, so reordering the CubeType constants would
            // change the meaning of existing schematics.
            componentSchematic.setCubeType(cubeDistributor.getCubeType().ordinal());
            componentSchematic.setCubeConfig(CubeConfigCodec.serialize(cubeDistributor.getCubeColor()));
        }
        if (component instanceof EmancipationGrid grid) {
            // Grid extent and its change-to-area options.
            Vector aabbVector = grid.getVectorFromMinToMax();
            componentSchematic.setVectorX(aabbVector.getX());
            componentSchematic.setVectorY(aabbVector.getY());
            componentSchematic.setVectorZ(aabbVector.getZ());
            componentSchematic.setDestroyCubes(grid.isDestroyCubes());
            componentSchematic.setDestroyPortals(grid.isDestroyPortals());
            componentSchematic.setDeath(grid.isDeath());
            componentSchematic.setTeleportToAreaSpawn(grid.isTeleportToAreaSpawn());
        }
        if (component instanceof Leaderboard leaderboard) {
            // The scope and display-line count live in the shared mode/max fields; the criteria
            // and the area of an AREA-scoped leaderboard have dedicated fields.
            componentSchematic.setMode(leaderboard.getScope().toString());
            // The max field carries the leaderboard's display-line count, and the mode field
            // carries its scope.
            componentSchematic.setMax(leaderboard.getNbLines());
            componentSchematic.setLeaderboardCriteria(leaderboard.getCriteria().name());
            componentSchematic.setLeaderboardTargetAreaId(leaderboard.getTargetAreaId());
        }
        // Scheduled actions.
        ArrayList<ScheduledAction> liveActions = component.getScheduledActions();
        // A null or empty list leaves the schematic field unset. The loading side checks for null
        // before restoring.
        if (liveActions != null && !liveActions.isEmpty()) {
            ArrayList<ScheduledActionSchematic> serialised = new ArrayList<>(liveActions.size());
            for (ScheduledAction action : liveActions) {
                serialised.add(new ScheduledActionSchematic(action.getType().name(), action.getDelay()));
            }
            componentSchematic.setScheduledActions(serialised);
        }
        return componentSchematic;
    }

    /**
     *
     * Create a component from a schematic
     *
     * @param schematic The schematic
     * @param area The area where the component will be located
     * @param referenceLocation The reference location, the component location
     * is determined by the referenceLocation, locDiffX, LocDiffY and LocDiffZ
     * of the schematic
     * @return The created component
     */
    public static IComponent map(ComponentSchematic schematic, Area area, Location referenceLocation) {
        // Location.add changes the location in place, so the reference is cloned first and the
        // caller's location stays unchanged.
        return map(schematic, area, referenceLocation.clone().add(new Vector(schematic.getLocDiffX(), schematic.getLocDiffY(), schematic.getLocDiffZ())), new Rotation(schematic.getRotationX(), schematic.getRotationY()));
    }

    /**
     * Create a component from a schematic with a specific location
     *
     * @param schematic The schematic
     * @param area The area where the component will be located
     * @param location The location where the created component will be placed
     * @param pastedComponentBaseRotation The base rotation of the component
     * @return The created component
     */
    public static IComponent map(ComponentSchematic schematic, Area area, Location location, Rotation pastedComponentBaseRotation) {
        // Code 16 is the "no color" marker written by the saving side, so it becomes a null color
        // here. A laser receiver that accepted any color or a support without a mirror is rebuilt
        // with a null color.
        LasersColor color = schematic.getColor() == 16 ? null : LasersColor.fromInt(schematic.getColor());
        // Restore the captured source block state, if any.
        BlockData capturedBlockData = null;
        if (schematic.getBlockData() != null && !schematic.getBlockData().isBlank()) {
            try {
                // Bukkit.createBlockData throws IllegalArgumentException on a string it cannot
                // parse. That is caught so the component still loads, just without its captured
                // state.
                capturedBlockData = Bukkit.createBlockData(schematic.getBlockData());
            } catch (IllegalArgumentException ignored) {
                // Unreadable state: leave it null.
            }
        }
        // Set only for elevators and emancipation grids
        LinkedList<Location> floorsCageMin = new LinkedList<>();
        Vector cageVectorFromMinToMax = null;
        // Enum valueOf throws on an unknown or null type name, so the paste refuses a schematic
        // with an unknown component type.
        ComponentType schematicType = ComponentType.valueOf(schematic.getType());
        if (schematicType == ComponentType.ELEVATOR && schematic.getElevatorFloorYOffsets() != null) {
            for (Integer yOffset : schematic.getElevatorFloorYOffsets()) {
                // Each floor is the paste location raised by its stored offset. Offsets [0, 6, 12]
                // pasted at y=30 give floors at y=30, 36 and 42. The clone keeps the add from
                // moving the paste location itself.
                floorsCageMin.add(location.clone().add(0, yOffset, 0));
            }
            // For an elevator without stored offsets, the floor list stays empty and the cage
            // vector stays null.
            cageVectorFromMinToMax = new Vector(schematic.getVectorX(), schematic.getVectorY(), schematic.getVectorZ());
        } else if (schematicType == ComponentType.EMANCIPATION_GRID) {
            // Emancipation grids reuse the elevator's vector fields for their extent from min to
            // max.
            cageVectorFromMinToMax = new Vector(schematic.getVectorX(), schematic.getVectorY(), schematic.getVectorZ());
        }

        IComponent component = createComponentFromSchematic(
                -1, //componentId
                area,
                ComponentType.valueOf(schematic.getType()),
                location,
                schematic.getFace(),
                pastedComponentBaseRotation,
                schematic.getMin(),
                schematic.getMax(),
                color,
                schematic.getSongFileName(),
                schematic.getLoop(),
                schematic.getStopOnExit(),
                schematic.getMode(),
                floorsCageMin,
                cageVectorFromMinToMax,
                schematic.getLightLevel(),
                schematic.getMaterial() == null ? null : Material.valueOf(schematic.getMaterial()),
                capturedBlockData,
                schematic.getLetPassLasers(),
                schematic.getMirrorChestContent(),
                readPlateActivators(schematic),
                schematic.getCubeType(),
                schematic.getCubeConfig(),
                schematic.isDestroyCubes(),
                schematic.isDestroyPortals(),
                schematic.isDeath(),
                schematic.isTeleportToAreaSpawn(),
                schematic.getLeaderboardCriteria(),
                schematic.getLeaderboardTargetAreaId());
        // The component is null for a music block when the song module is unavailable, so rights
        // and actions are only applied when one was created.
        if (component != null) {
            component.setEditRights(readEditRights(schematic, schematicType));
        }
        // Detection timings are applied after construction
        if (component instanceof IDetectionComponent detectionComponent) {
            detectionComponent.setMinConditionMetTicks(schematic.getMinConditionMetTicks());
            detectionComponent.setMinStateHoldTicks(schematic.getMinStateHoldTicks());
        }
        // Restore scheduled actions, skipping unknown action types
        if(component != null && schematic.getScheduledActions() != null){
            for (ScheduledActionSchematic dto : schematic.getScheduledActions()) {
                ActionType type;
                try {
                    type = ActionType.valueOf(dto.getType());
                } catch (IllegalArgumentException unknown) {
                    // Unknown action types are dropped one by one, so the rest of the component
                    // and its other actions still load.
                    continue;
                }
                component.getScheduledActions().add(new ScheduledAction(component, type, dto.getDelay()));
            }
        }
        return component;
    }

    /**
     * Resolve the plate activators bitmask: prefer the generic bitmask field,
     * else the legacy "activable by players" boolean.
     */
    private static int readPlateActivators(ComponentSchematic schematic) {
        // A non-null bitmask always wins. Older schematics only have the boolean, which becomes
        // the PLAYERS bit or 0.
        if (schematic.getPlateActivators() != null) {
            return schematic.getPlateActivators();
        }
        // Only the PLAYERS bit can come from legacy data, and every other activator is off.
        return schematic.isActivableByPlayers() ? PlateActivator.PLAYERS.getBit() : 0;
    }

    /**
     * Resolve a component's allowed edits:
     * <ol>
     * <li>explicit stored rights, when present, win;</li>
     * <li>otherwise a legacy {@code BLOCKED} mirror support gets
     * {@code ROTATE_H}, {@code ROTATE_V} and {@code HANDLE_MIRROR} locked;</li>
     * <li>any other component gets {@link EditRights#INHERIT_ALL}.</li>
     * </ol>
     */
    private static EditRights readEditRights(ComponentSchematic schematic, ComponentType schematicType) {
        if (schematic.getRightsSet() != null) {
            // A stored set with no stored value is treated as value 0.
            int value = schematic.getRightsValue() == null ? 0 : schematic.getRightsValue();
            return new EditRights(value, schematic.getRightsSet());
        }
        // This applies only when no explicit rights set was stored, so newer schematics never
        // reach the legacy path.
        if (schematicType == ComponentType.MIRROR_SUPPORT && LEGACY_BLOCKED_MODE.equals(schematic.getMode())) {
            return EditRights.INHERIT_ALL
                    .with(EditRight.ROTATE_H, false)
                    .with(EditRight.ROTATE_V, false)
                    .with(EditRight.HANDLE_MIRROR, false);
        }
        return EditRights.INHERIT_ALL;
    }

    /**
     * Whether a component is a legacy-locked mirror support ({@code ROTATE_H},
     * {@code ROTATE_V} and {@code HANDLE_MIRROR} all explicitly {@code false}).
     */
    private static boolean isLegacyBlocked(IComponent component) {
        EditRights rights = component.getEditRights();
        // An unset right comes back as null, and FALSE.equals(null) is false. Only all three
        // rights being explicitly false counts as blocked, which is exactly what readEditRights
        // builds from a legacy BLOCKED mode.
        return Boolean.FALSE.equals(rights.get(EditRight.ROTATE_H))
                && Boolean.FALSE.equals(rights.get(EditRight.ROTATE_V))
                && Boolean.FALSE.equals(rights.get(EditRight.HANDLE_MIRROR));
    }

    /**
     * Create a component according to the informations in the schematic
     *
     * @param componentId The component id (-1 for a component created from a
     * schematic)
     * @param area The area where the component will be located
     * @param type The component type
     * @param location The location of the component
     * @param face The face on wich the component is fixed
     * @param rotation The base rotation of the component
     * @param min The minimum
     * @param max The maximum
     * @param color The color
     * @param songFileName The song file name (for music blocks)
     * @param loop Is the song in a continuous loop (for music blocks)
     * @param stopOnExit Should the music stop when the player leaves the area?
     * @param mode Mode of the component (detection mode, sphere mode or
     * leaderboard scope)
     * @param floorsCageMin List of the minimum of each floors cage (for an
     * elevator)
     * @param cageVectorFromMinToMax Vector between the minimum and the maximum
     * of the floors cage (i.e. the same for every floors cage)
     * @param lightLevel Light level
     * @param material Material of the component
     * @param letLasersPass Let lasers pass through
     * @param plateActivators OR-ed {@link PlateActivator} bitmask (target slot;
     * only meaningful for {@link ComponentType#CUBE_PRESSURE_PLATE})
     * @return The created component
     */
    public static IComponent createComponentFromSchematic(int componentId, Area area, ComponentType type, Location location, String face, Rotation rotation, int min, int max, LasersColor color, String songFileName, boolean loop, boolean stopOnExit, String mode, List<Location> floorsCageMin, Vector cageVectorFromMinToMax, int lightLevel, Material material, BlockData capturedBlockData, boolean letLasersPass, String mirrorChestContent, int plateActivators, int cubeType, String cubeConfig, boolean destroyCubes, boolean destroyPortals, boolean death, boolean teleportToAreaSpawn, String leaderboardCriteria, int leaderboardTargetAreaId) {
        IComponent component = null;
        switch (type) {
            case LASER_RECEIVER:
                component = new LaserReceiver(area, componentId, location, ComponentFace.valueOf(face), rotation, color, lightLevel, letLasersPass);
                break;
            case LASER_SENDER:
                // Enum valueOf throws on a null or unknown face or mode, so schematics of these
                // types must carry valid names.
                component = new LaserSender(area, componentId, location, ComponentFace.valueOf(face), rotation, color, DetectionMode.valueOf(mode), min, max, lightLevel);
                break;
            case MIRROR_CHEST:
                // Content not in the multi-color format is read the legacy way, from min and the
                // single color.
                if (MirrorChestContentSerializer.isMultiColorFormat(mirrorChestContent)) {
                    MirrorChestContentSerializer.MirrorChestContent parsed =
                            MirrorChestContentSerializer.deserialize(mirrorChestContent);
                    component = new MirrorChest(area, componentId, location,
                            parsed.mirrorContent(), ComponentFace.valueOf(face), parsed.portalGunEnabled());
                } else {
                    // Legacy single-color schematic: count + colour.
                    component = new MirrorChest(area, componentId, location, min, color, ComponentFace.valueOf(face));
                }
                break;
            case MIRROR_SUPPORT:
                component = new MirrorSupport(area, componentId, location, ComponentFace.valueOf(face), color, rotation);
                break;
            case REDSTONE_WINNER_BLOCK:
                component = new WinnerBlock(area, componentId, location, min, max, DetectionMode.valueOf(mode));
                break;
            case DISAPPEARING_WINNER_BLOCK:
                component = new DisappearingWinnerBlock(area, componentId, location, min, max, DetectionMode.valueOf(mode), material, capturedBlockData);
                break;
            case APPEARING_WINNER_BLOCK:
                component = new AppearingWinnerBlock(area, componentId, location, min, max, DetectionMode.valueOf(mode), material, capturedBlockData);
                break;
            case BURNABLE_BLOCK:
                component = new BurnableBlock(area, componentId, location, color, material);
                break;
            case PRISM:
                component = new Prism(area, componentId, location, ComponentFace.valueOf(face), rotation);
                break;
            case CONCENTRATOR:
                component = new Concentrator(area, componentId, location, ComponentFace.valueOf(face), rotation);
                break;
            case REFLECTING_SPHERE:
                component = new ReflectingSphere(area, componentId, location, ComponentFace.valueOf(face), color);
                break;
            case FILTERING_SPHERE:
                component = new FilteringSphere(area, componentId, location, ComponentFace.valueOf(face), color);
                break;
            case MUSIC_BLOCK:
                // When the song module is unavailable, no music block is created and null is
                // returned.
                if (SongModuleProvider.getInstance().isAvailable()) {
                    component = new MusicBlock(area, componentId, location, ComponentFace.valueOf(face), rotation, min, max, songFileName, loop, stopOnExit, DetectionMode.valueOf(mode));
                }
                break;
            case ATTRACTION_REPULSION_SPHERE:
                component = new GravitationalSphere(area, componentId, location, ComponentFace.valueOf(face), rotation, GravitationalSphereMode.valueOf(mode), min);
                break;
            case REDSTONE_SENSOR:
                component = new RedstoneSensor(area, componentId, location, ComponentFace.valueOf(face), rotation);
                break;
            case LOCK:
                component = new Lock(area, componentId, location, ComponentFace.valueOf(face));
                break;
            case KEY_CHEST:
                component = new LockKeyChest(area, componentId, location, min, ComponentFace.valueOf(face), -1, -1);
                break;
            case ELEVATOR:
                component = new Elevator(area, componentId, floorsCageMin, location, cageVectorFromMinToMax, min, max, DetectionMode.valueOf(mode), null);
                break;
            case CALL_BUTTON:
                component = new ElevatorCallButton(area, componentId, location, ComponentFace.valueOf(face), rotation, -1);
                break;
            case BONUS:
                component = new Bonus(area, componentId, location, ComponentFace.valueOf(face), rotation);
                break;
            case LEADERBOARD:
                // A blank scope or criteria falls back to a default global leaderboard.
                LeaderboardScope lbScope = (mode == null || mode.isBlank()) ? LeaderboardScope.GLOBAL : LeaderboardScope.valueOf(mode);
                LeaderboardCriteria lbCriteria = (leaderboardCriteria == null || leaderboardCriteria.isBlank())
                        ? LeaderboardCriteria.NB_UNIQUE_AREAS_WON : LeaderboardCriteria.valueOf(leaderboardCriteria);
                component = new Leaderboard(area, componentId, location, lbScope, lbCriteria,
                        leaderboardTargetAreaId, max);
                break;
            case LASER_SOLIDIFIER:
                component = new LaserSolidifier(area, componentId, location, ComponentFace.valueOf(face), DetectionMode.valueOf(mode), min, max, new HashSet<>());
                break;
            case CUBE_PRESSURE_PLATE:
                component = new CubePressurePlate(area, componentId, location, plateActivators);
                break;
            case CUBE_DISTRIBUTOR:
                component = new CubeDistributor(
                        area, componentId, location, ComponentFace.valueOf(face), DetectionMode.valueOf(mode),
                        min, max, CubeType.fromOrdinal(cubeType), CubeConfigCodec.parseColor(cubeConfig));
                break;
            case CUBE_CREATION_BUTTON:
                component = new CubeCreationButton(area, componentId, location, ComponentFace.valueOf(face), rotation, -1);
                break;
            case EMANCIPATION_GRID:
                component = new EmancipationGrid(area, componentId, location, cageVectorFromMinToMax, min, max,
                        DetectionMode.valueOf(mode), destroyCubes, destroyPortals, death, teleportToAreaSpawn);
                break;

            default:
                // Any type without a case here cannot be pasted and fails with an exception
                // instead of returning null.
                throw new UnsupportedOperationException("this ComponentType is not supported");
        }
        return component;
    }

}
