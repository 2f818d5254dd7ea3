/*
 * Keeps one lazily created instance whose reset rebuilds an area's entries in the component
 * manager: every entry held under the area's id is removed first, and then the whole area is
 * handed to addAll.
 */
package eu.jaltano.area.service.component;

import eu.jaltano.area.Area;
import eu.jaltano.area.manager.AreaComponentManager;

/**
 * Refreshes what is kept of an area's components after its bounds change.
 */
public final class CacheUpdateService {

    private static CacheUpdateService instance;

    private CacheUpdateService() {
    }

    public static CacheUpdateService getInstance() {
        if (instance == null) {
            instance = new CacheUpdateService();
        }
        return instance;
    }

    public void reset(Area area) {
        AreaComponentManager.getInstance().removeAllByAreaId(area.getAreaId());
        AreaComponentManager.getInstance().addAll(area);
    }
}
