package eu.jaltano.area.service.area;

import eu.jaltano.area.Area;
import eu.jaltano.area.UnloadedArea;
import eu.jaltano.area.entity.AreaEntity;
import eu.jaltano.area.event.AreaActivatedEvent;
import eu.jaltano.area.event.AreaDeactivatedEvent;
import eu.jaltano.area.manager.AreaComponentManager;
import eu.jaltano.area.manager.AreaManager;
import eu.jaltano.area.mapper.AreaMapper;
import eu.jaltano.area.mapper.UnloadedAreaMapper;
import eu.jaltano.area.repository.AreaRepository;
import eu.jaltano.common.exception.AbstractLasersException;
import eu.jaltano.component.IComponent;
import eu.jaltano.component.IDetectionComponent;
import eu.jaltano.component.repository.ComponentRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.World;

/**
 * Loads areas from the database when they are needed, runs and stops their puzzles, and unloads
 * them again.
 */
public final class AreaLifecycleService {

    private static AreaLifecycleService instance;

    private AreaLifecycleService() {
    }

    public static AreaLifecycleService getInstance() {
        if (instance == null) {
            instance = new AreaLifecycleService();
        }
        return instance;
    }

    /**
     * Registers the light form of every area of the world.
     */
    public void loadWorldAreas(World world) {
        // Looked up by world name. Only the light form is built here; components come on first
        // load.
        AreaRepository.findUnloadedAreaEntityViews(world.getName()).stream()
                .map(UnloadedAreaMapper::toUnloadedArea)
                .forEach(AreaManager.getInstance()::addUnloadedArea);
    }

    /**
     * The whole area, read with its components from the database the first time, and its
     * components shown in the world.
     */
    public Area loadUnloadedArea(UnloadedArea unloadedArea) {
        // The same instance is returned, with no second database read.
        if (unloadedArea.isLoaded()) {
            return unloadedArea.getLoadedArea();
        }
        int areaId = unloadedArea.getAreaId();
        AreaEntity entity = AreaRepository.findById(areaId)
                .orElseThrow(() -> new IllegalStateException("Area " + areaId + " is not in the database"));
        // An area with no components is absent from the map and gets an empty list.
        entity.setComponents(ComponentRepository.findAllByAreaIdFetchScheduledActions(Set.of(areaId))
                .getOrDefault(areaId, List.of()));
        Area area;
        try {
            area = AreaMapper.toArea(entity);
        } catch (AbstractLasersException e) {
            // The checked mapping failure becomes unchecked, so callers need not declare it.
            throw new IllegalStateException("Area " + areaId + " cannot be loaded", e);
        }
        // Marked loaded first, then its components are shown and registered.
        unloadedArea.setLoadedArea(area);
        area.getComponents().forEach(IComponent::showOrUpdateComponent);
        AreaComponentManager.getInstance().addAll(area);
        return area;
    }

    /**
     * Activates the components, but the detection components, which follow their condition.
     */
    public void activateLoadedArea(Area area) {
        area.setActivated(true);
        // Iterating a copy keeps a change to the component list during activation from breaking
        // the loop.
        new ArrayList<>(area.getComponents()).stream()
                .filter(component -> !(component instanceof IDetectionComponent))
                .forEach(IComponent::activateComponent);
        // Fired only after every component has been activated.
        Bukkit.getPluginManager().callEvent(new AreaActivatedEvent(area));
    }

    /**
     * Deactivates every component, the area no longer active.
     */
    public void deactivateLoadedArea(Area area) {
        area.setActivated(false);
        new ArrayList<>(area.getComponents()).forEach(IComponent::deactivateComponent);
        Bukkit.getPluginManager().callEvent(new AreaDeactivatedEvent(area));
    }

    /**
     * Stops the loaded areas among the ids, takes their components' displays out of the world and
     * forgets their whole form.
     */
    public void deactivateAndUnloadAreas(Collection<Integer> areaIds) {
        for (int areaId : areaIds) {
            // Ids that are unknown or not loaded are skipped without error.
            AreaManager.getInstance().findUnloadedAreaByAreaId(areaId)
                    .filter(UnloadedArea::isLoaded)
                    .ifPresent(unloadedArea -> {
                        Area area = unloadedArea.getLoadedArea();
                        if (area.isActivated()) {
                            deactivateLoadedArea(area);
                        }
                        AreaComponentManager.getInstance().removeAllByAreaId(areaId);
                        area.getComponents().forEach(IComponent::removeDisplays);
                        // Drops the whole form, so the next load reads the database again.
                        unloadedArea.setLoadedArea(null);
                    });
        }
    }
}
