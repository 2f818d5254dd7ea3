package eu.jaltano.area.reset;

import eu.jaltano.area.Area;
import eu.jaltano.area.service.area.AreaLifecycleService;

/**
 * Puts an area's world back as it was before its puzzle ran.
 */
public final class AreaResetSequence {

    private static final AreaResetSequence INSTANCE = new AreaResetSequence();

    private AreaResetSequence() {
    }

    public static AreaResetSequence getInstance() {
        return INSTANCE;
    }

    /**
     * Stops the area if it runs: its components go back to their resting state.
     */
    public void reset(Area area) {
        if (area.isActivated()) {
            AreaLifecycleService.getInstance().deactivateLoadedArea(area);
        }
    }
}
