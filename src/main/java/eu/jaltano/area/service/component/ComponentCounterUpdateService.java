package eu.jaltano.area.service.component;

/**
 * Told when stats change, so that the in-world displays showing stats can refresh.
 */
public final class ComponentCounterUpdateService {

    private static ComponentCounterUpdateService instance;

    private ComponentCounterUpdateService() {
    }

    /**
     * Both notifications are called after every stats save on a win or an exit, so any refresh
     * added to them runs that often.
     */
    public static ComponentCounterUpdateService getInstance() {
        if (instance == null) {
            instance = new ComponentCounterUpdateService();
        }
        return instance;
    }

    /**
     * The stats of one area changed.
     *
     * @param areaId the area whose stats changed
     */
    public void notifyAreaStatsUpdated(int areaId) {
        // No in-world display reads area stats yet, so there is nothing to refresh.
    }

    /**
     * The player or server global stats changed.
     */
    public void notifyGlobalStatsUpdated() {
        // No in-world display reads global stats yet, so there is nothing to refresh.
    }
}
