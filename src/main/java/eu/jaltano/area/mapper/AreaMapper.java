/*
 * Converts an area between its live form and its persisted AreaEntity form, in both directions.
 * toEntity flattens the corner locations, permission flags, checkpoint, victory detection settings
 * and victory areas into entity fields. toArea reverses this: it resolves the world by name
 * through Bukkit, rebuilds the corners, then restores flags, checkpoint and settings before
 * attaching victory areas and components. A missing checkpoint is written as all-zero coordinates
 * and angles, and reading treats that exact pattern as no checkpoint.
 */
package eu.jaltano.area.mapper;

import eu.jaltano.area.Area;
import eu.jaltano.area.VictoryArea;
import eu.jaltano.area.entity.AreaEntity;
import eu.jaltano.area.entity.VictoryAreaEntity;
import eu.jaltano.area.exception.AreaCrossWorldsException;
import eu.jaltano.area.exception.AreaTooSmallException;
import eu.jaltano.area.exception.NoAreaFoundException;
import eu.jaltano.area.exception.WorldUnavailableException;
import eu.jaltano.component.DetectionMode;
import eu.jaltano.component.IComponent;
import eu.jaltano.component.entity.ComponentEntity;
import eu.jaltano.component.mapper.ComponentMapper;

import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class AreaMapper {

    public static AreaEntity toEntity(Area area) {
        AreaEntity areaEntity = new AreaEntity();
        areaEntity.setId(area.getAreaId());

        areaEntity.setMinX(area.getAreaMinLocation().getX());
        areaEntity.setMinY(area.getAreaMinLocation().getY());
        areaEntity.setMinZ(area.getAreaMinLocation().getZ());

        areaEntity.setMaxX(area.getAreaMaxLocation().getX());
        areaEntity.setMaxY(area.getAreaMaxLocation().getY());
        areaEntity.setMaxZ(area.getAreaMaxLocation().getZ());

        // Only the minimum corner's world name is stored. toArea places both corners, and the
        // checkpoint, in that one world.
        areaEntity.setWorld(area.getAreaMinLocation().getWorld().getName());
        areaEntity.setVrotation(area.isVMirrorsRotationAllowed());
        areaEntity.setHrotation(area.isHMirrorsRotationAllowed());
        areaEntity.setCvrotation(area.isVConcentratorsRotationAllowed());
        areaEntity.setChrotation(area.isHConcentratorsRotationAllowed());
        areaEntity.setLsvrotation(area.isVLaserSendersRotationAllowed());
        areaEntity.setLshrotation(area.isHLaserSendersRotationAllowed());
        areaEntity.setLrvrotation(area.isVLaserReceiversRotationAllowed());
        areaEntity.setLrhrotation(area.isHLaserReceiversRotationAllowed());
        areaEntity.setArspheresizing(area.isAttractionRepulsionSpheresResizingAllowed());
        areaEntity.setMsHandleMirror(area.isMirrorSupportsHandleMirrorAllowed());
        areaEntity.setComponentInfoEnabled(area.isComponentInfoEnabled());

        // Coordinates and angles are all set to zero when there is no checkpoint. toArea reads any
        // row with all five values at zero as a missing checkpoint. For example, a checkpoint at
        // 0, 0, 0 with yaw 0 and pitch 0 would read back as null.
        if (area.getAreaCheckpointLocation() != null) {
            areaEntity.setCheckpointX(area.getAreaCheckpointLocation().getX());
            areaEntity.setCheckpointY(area.getAreaCheckpointLocation().getY());
            areaEntity.setCheckpointZ(area.getAreaCheckpointLocation().getZ());
            areaEntity.setCheckpointPitch(area.getAreaCheckpointLocation().getPitch());
            areaEntity.setCheckpointYaw(area.getAreaCheckpointLocation().getYaw());
        } else {
            areaEntity.setCheckpointX(0);
            areaEntity.setCheckpointY(0);
            areaEntity.setCheckpointZ(0);
            areaEntity.setCheckpointPitch(0);
            areaEntity.setCheckpointYaw(0);
        }
        // The detection mode is stored by its enum constant name, so renaming a constant stops
        // older rows from loading through valueOf in toArea.
        areaEntity.setMode(area.getVictoryDetectionMode().name());
        areaEntity.setMinRange(area.getMinimumRange());
        areaEntity.setMaxRange(area.getMaximumRange());
        areaEntity.setTargetActivableComponentId(area.getTargetActivableComponentId());
        areaEntity.setTargetActivableInverted(area.isTargetActivableInverted());
        areaEntity.setMinConditionMetTicks(area.getMinConditionMetTicks());
        areaEntity.setMinStateHoldTicks(area.getMinStateHoldTicks());
        // The victory area conversion receives the whole area rather than a list of victory areas.
        areaEntity.setVictoryAreas(VictoryAreaMapper.toEntity(area));
        return areaEntity;
    }

    public static Area toArea(AreaEntity entity) throws WorldUnavailableException, AreaCrossWorldsException, AreaTooSmallException, NoAreaFoundException {
        // Bukkit.getWorld returns null when no loaded world has this name, so an area whose world
        // is not loaded fails here before any Location is built.
        World world = Bukkit.getWorld(entity.getWorld());
        if (world == null) {
            throw new WorldUnavailableException(entity.getWorld());
        }

        Location min = new Location(world, entity.getMinX(), entity.getMinY(), entity.getMinZ());
        Location max = new Location(world, entity.getMaxX(), entity.getMaxY(), entity.getMaxZ());

        // The area is constructed from its two corners first. Every setter below then overwrites
        // the defaults on that instance.
        Area area = new Area(min, max);
        area.setAreaId(entity.getId());
        area.setVMirrorsRotationAllowed(entity.isVrotation());
        area.setHMirrorsRotationAllowed(entity.isHrotation());
        area.setVConcentratorsRotationAllowed(entity.isCvrotation());
        area.setHConcentratorsRotationAllowed(entity.isChrotation());
        area.setVLaserSendersRotationAllowed(entity.isLsvrotation());
        area.setHLaserSendersRotationAllowed(entity.isLshrotation());
        area.setVLaserReceiversRotationAllowed(entity.isLrvrotation());
        area.setHLaserReceiversRotationAllowed(entity.isLrhrotation());
        area.setAttractionRepulsionSpheresResizingAllowed(entity.isArspheresizing());
        area.setMirrorSupportsHandleMirrorAllowed(entity.isMsHandleMirror());
        area.setComponentInfoEnabled(entity.isComponentInfoEnabled());

        Location checkpoint = null;
        // Any single non-zero value restores the checkpoint. This mirrors the all-zero encoding
        // written by toEntity.
        if (entity.getCheckpointX() != 0 ||
            entity.getCheckpointY() != 0 ||
            entity.getCheckpointZ() != 0 ||
            entity.getCheckpointPitch() != 0 ||
            entity.getCheckpointYaw() != 0) {

            // Location's constructor takes yaw before pitch, the reverse of the order toEntity
            // uses when it writes them.
            checkpoint = new Location(world,
                entity.getCheckpointX(),
                entity.getCheckpointY(),
                entity.getCheckpointZ(),
                entity.getCheckpointYaw(),
                entity.getCheckpointPitch());
        }
        area.setAreaCheckpointLocation(checkpoint);

        // valueOf throws IllegalArgumentException for a name that matches no DetectionMode
        // constant, and NullPointerException for a null name.
        DetectionMode mode = DetectionMode.valueOf(entity.getMode());
        area.setVictoryDetectionMode(mode);
        area.setMinimumRange(entity.getMinRange());
        area.setMaximumRange(entity.getMaxRange());
        area.setTargetActivableComponentId(entity.getTargetActivableComponentId());
        area.setTargetActivableInverted(entity.isTargetActivableInverted());
        area.setMinConditionMetTicks(entity.getMinConditionMetTicks());
        area.setMinStateHoldTicks(entity.getMinStateHoldTicks());
        // Victory areas are rebuilt only after every area field is set, because each one is mapped
        // with the area itself as a parameter.
        for (VictoryAreaEntity victoryAreaEntity : entity.getVictoryAreas()) {
            VictoryArea victoryArea = VictoryAreaMapper.toVictoryArea(area, victoryAreaEntity);
            area.addVictoryArea(victoryArea);
        }
        for (ComponentEntity componentEntity : entity.getComponents()) {
            // Components that the component mapper cannot rebuild come back as an empty Optional
            // and are silently left out of the area.
            Optional<IComponent> component = ComponentMapper.toComponent(area, componentEntity);
            component.ifPresent(area::addComponent);
        }
        return area;
    }

}
