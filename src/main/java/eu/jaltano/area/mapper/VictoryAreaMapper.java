/*
 * Copies victory area corners into new rows for storage, and builds victory areas back from rows,
 * tied to their owning area.
 */
package eu.jaltano.area.mapper;

import eu.jaltano.area.Area;
import eu.jaltano.area.VictoryArea;
import eu.jaltano.area.entity.VictoryAreaEntity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Converts between victory areas and their rows.
 */
public final class VictoryAreaMapper {

    private VictoryAreaMapper() {
    }

    /**
     * Only the six coordinates are set, so id and areaId stay at 0. Stream.toList returns an
     * unmodifiable list.
     */
    public static List<VictoryAreaEntity> toEntity(Area area) {
        return area.getVictoryAreas().stream().map(victoryArea -> {
            VictoryAreaEntity entity = new VictoryAreaEntity();
            entity.setMinX(victoryArea.getMinLocation().getX());
            entity.setMinY(victoryArea.getMinLocation().getY());
            entity.setMinZ(victoryArea.getMinLocation().getZ());
            entity.setMaxX(victoryArea.getMaxLocation().getX());
            entity.setMaxY(victoryArea.getMaxLocation().getY());
            entity.setMaxZ(victoryArea.getMaxLocation().getZ());
            return entity;
        }).toList();
    }

    public static VictoryArea toVictoryArea(Area area, VictoryAreaEntity entity) {
        // Both corners take the world of the area's min location, since a row stores no world of
        // its own.
        World world = area.getAreaMinLocation().getWorld();
        return new VictoryArea(area,
                new Location(world, entity.getMinX(), entity.getMinY(), entity.getMinZ()),
                new Location(world, entity.getMaxX(), entity.getMaxY(), entity.getMaxZ()));
    }
}
