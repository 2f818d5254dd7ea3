/*
 * A singleton that, once started, runs a pass on every server tick. Each pass keeps only the areas
 * that are loaded and activated. It updates the pressure-plate detection of each area first, then
 * sends the whole list in one call to the detection-component update.
 */
package eu.jaltano.component.service;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.Area;
import eu.jaltano.area.UnloadedArea;
import eu.jaltano.area.manager.AreaManager;
import eu.jaltano.component.cubepressureplate.service.CubePressurePlateDetectionService;

import java.util.List;

import org.bukkit.Bukkit;

/**
 * Each tick, updates the pressure plates, then the detection components, of every active area.
 */
public final class ComponentTickService {

    private static ComponentTickService instance;

    private ComponentTickService() {
    }

    public static ComponentTickService getInstance() {
        if (instance == null) {
            instance = new ComponentTickService();
        }
        return instance;
    }

    public void start(JaltaNoPlugin plugin) {
        // First run after one tick, then every tick. Each call to start schedules another timer.
        Bukkit.getScheduler().runTaskTimer(plugin, this::tick, 1L, 1L);
    }

    private void tick() {
        // Unloaded areas are dropped before getLoadedArea is called on them; inactive loaded areas
        // are dropped after.
        List<Area> activeAreas = AreaManager.getInstance().getAllAreas().stream()
                .filter(UnloadedArea::isLoaded)
                .map(UnloadedArea::getLoadedArea)
                .filter(Area::isActivated)
                .toList();
        for (Area area : activeAreas) {
            // Plates for every area are updated before any detection component is.
            CubePressurePlateDetectionService.getInstance().update(area);
        }
        DetectionComponentService.getInstance().update(activeAreas);
    }
}
