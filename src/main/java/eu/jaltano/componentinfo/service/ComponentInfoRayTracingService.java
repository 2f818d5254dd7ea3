package eu.jaltano.componentinfo.service;

import eu.jaltano.area.Area;
import eu.jaltano.component.IComponent;
import eu.jaltano.componentinfo.ComponentInfoTargetData;
import eu.jaltano.componentinfo.ComponentInfoTargetMapper;

import java.util.Optional;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Finds what a player looks at in an area: the first component of the area or block on the line
 * of sight.
 */
public final class ComponentInfoRayTracingService {

    private static ComponentInfoRayTracingService instance;

    private static final double MAX_DISTANCE = 20;
    private static final double STEP = 0.1;

    private ComponentInfoRayTracingService() {
    }

    public static ComponentInfoRayTracingService getInstance() {
        if (instance == null) {
            instance = new ComponentInfoRayTracingService();
        }
        return instance;
    }

    /**
     * Walks the line of sight from the eyes. A block of the area's components gives the
     * component; otherwise the first block that is not air ends the walk, and gives data only
     * when it means something to lasers.
     */
    public Optional<ComponentInfoTargetData> findTarget(Player player, Area area) {
        Location eye = player.getEyeLocation();
        Vector step = eye.getDirection().multiply(STEP);
        Location point = eye.clone();
        // Steps of 0.1 up to 20 blocks, about 200 samples; past that nothing is found.
        for (double distance = 0; distance <= MAX_DISTANCE; distance += STEP) {
            Block block = point.getBlock();
            // Every component of the area is compared at each step, and the first match in list
            // order wins.
            Optional<IComponent> component = area.getComponents().stream()
                    .filter(candidate -> candidate.getComponentLocation().getBlock().equals(block))
                    .findFirst();
            // Components are checked before the air test, so a component is found whether or not
            // its block is air.
            if (component.isPresent()) {
                return Optional.of(ComponentInfoTargetMapper.fromComponent(component.get(), point, player));
            }
            // A solid block that is not a component ends the walk even when it gives no data.
            if (!block.getType().isAir()) {
                return ComponentInfoTargetMapper.fromMaterial(block.getType(), point, player);
            }
            // Cloned before moving, so the point passed to the mapper is never changed afterwards.
            point = point.clone().add(step);
        }
        return Optional.empty();
    }
}
