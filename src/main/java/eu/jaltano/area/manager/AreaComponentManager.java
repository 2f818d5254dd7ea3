/*
 * Indexes the components of loaded areas by component id. addAll puts an area's components in and
 * overwrites any entry with the same id. removeAllByAreaId drops every component whose area has
 * the given id.
 */
package eu.jaltano.area.manager;

import eu.jaltano.area.Area;
import eu.jaltano.component.IComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * The components of the loaded areas, by id.
 */
public final class AreaComponentManager {

    private static AreaComponentManager instance;

    private final Map<Integer, IComponent> componentsById = new HashMap<>();

    private AreaComponentManager() {
    }

    public static AreaComponentManager getInstance() {
        if (instance == null) {
            instance = new AreaComponentManager();
        }
        return instance;
    }

    public void addAll(Area area) {
        area.getComponents().forEach(component -> componentsById.put(component.getComponentId(), component));
    }

    public void removeAllByAreaId(int areaId) {
        // Scans every entry, so its cost grows with the total number of indexed components.
        componentsById.values().removeIf(component -> component.getArea().getAreaId() == areaId);
    }
}
