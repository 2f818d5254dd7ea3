package eu.jaltano.component.service;

import eu.jaltano.area.Area;
import eu.jaltano.area.service.area.AreaVictoryService;
import eu.jaltano.component.IComponent;
import eu.jaltano.component.IDetectionComponent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each tick, activates each detection component of the active areas while its detection condition
 * holds and deactivates it when the condition stops holding: once the condition has held the
 * component's minimum ticks in a row, and never before the component has kept its state its
 * minimum ticks.
 */
public final class DetectionComponentService {

    private static DetectionComponentService instance;

    /**
     * The detection components of the areas active on the last tick, with their counts; those of
     * an area that stops start again from nothing.
     */
    private Map<IDetectionComponent, Ticks> ticksPerComponent = new HashMap<>();

    private DetectionComponentService() {
    }

    public static DetectionComponentService getInstance() {
        if (instance == null) {
            instance = new DetectionComponentService();
        }
        return instance;
    }

    /**
     * The map is rebuilt each tick, so a component no longer found in an active area loses its
     * counts and starts again from nothing.
     */
    public void update(List<Area> activeAreas) {
        Map<IDetectionComponent, Ticks> counted = new HashMap<>();
        for (Area area : activeAreas) {
            // Iterates a copy, so a switch that changes the area's components does not break this
            // loop.
            for (IComponent component : List.copyOf(area.getComponents())) {
                if (component instanceof IDetectionComponent detection) {
                    Ticks ticks = ticksPerComponent.getOrDefault(detection, new Ticks());
                    counted.put(detection, ticks);
                    update(area, detection, ticks);
                }
            }
        }
        ticksPerComponent = counted;
    }

    private void update(Area area, IDetectionComponent component, Ticks ticks) {
        boolean met = AreaVictoryService.getInstance().isConditionMet(area, component.getDetectionMode(),
                component.getMin(), component.getMax(), component.getTargetActivableComponentId(),
                component.isTargetActivableInverted(), null, null);
        // Any tick without the condition sets the run back to 0.
        ticks.conditionMet = met ? ticks.conditionMet + 1 : 0;
        ticks.sinceSwitch++;
        // The run must exceed the minimum: with a minimum of 3, the component activates on the 4th
        // tick in a row.
        boolean activated = met && ticks.conditionMet > component.getMinConditionMetTicks();
        // A wanted switch held back by the minimum hold is retried every tick, since the state
        // stays different.
        if (activated != component.isActivated() && ticks.sinceSwitch >= component.getMinStateHoldTicks()) {
            ticks.sinceSwitch = 0;
            if (activated) {
                component.activateComponent();
            } else {
                component.deactivateComponent();
            }
        }
    }

    /**
     * The ticks in a row that a component's condition has held, and the ticks since it switched (a
     * component that has not switched yet waits for nothing).
     */
    private static final class Ticks {
        private int conditionMet;
        /**
         * Starts far above any minimum hold, so the first switch is never held back; a long so
         * that the increment cannot overflow.
         */
        private long sinceSwitch = Integer.MAX_VALUE;
    }
}
