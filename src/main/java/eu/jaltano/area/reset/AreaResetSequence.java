package eu.jaltano.area.reset;

import eu.jaltano.area.Area;
import eu.jaltano.area.service.area.AreaLifecycleService;

/**
 * Puts an area's world back as it was before its puzzle ran.
 */
public final class AreaResetSequence {

    private static AreaResetSequence instance;

    private AreaResetSequence() {
    }

    public static AreaResetSequence getInstance() {
        if (instance == null) {
            instance = new AreaResetSequence();
        }
        return instance;
    }

    /**
     * Stops the area if it runs: its components go back to their resting state.
     */
    public void reset(Area area) {
        // An area that is not running is left as it is.
        if (area.isActivated()) {
            AreaLifecycleService.getInstance().deactivateLoadedArea(area);
        }
    }
}
