package eu.jaltano.area.stats;

import eu.jaltano.area.stats.listener.AreaPlayerRunTracker;
import eu.jaltano.area.stats.listener.PlayerLeftAreaStatsAndVictoryDetectionListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The runs being played in an area: a tracker and a leave listener per player.
 */
public class AreaStats {

    private final Map<UUID, AreaPlayerRunTracker> trackers = new HashMap<>();
    private final Map<UUID, PlayerLeftAreaStatsAndVictoryDetectionListener> listeners = new HashMap<>();

    public void addListener(UUID playerUUID, PlayerLeftAreaStatsAndVictoryDetectionListener listener) {
        listeners.put(playerUUID, listener);
    }

    /**
     * Null when the player has no run in the area.
     */
    public AreaPlayerRunTracker getTracker(UUID playerUUID) {
        return trackers.get(playerUUID);
    }

    public void addTracker(UUID playerUUID, AreaPlayerRunTracker tracker) {
        trackers.put(playerUUID, tracker);
    }

    public void removeTracker(UUID playerUUID) {
        trackers.remove(playerUUID);
    }

    /**
     * Several players play together: none of the current runs counts for the records.
     */
    public void markAllTrackersAsTainted() {
        trackers.values().forEach(AreaPlayerRunTracker::markAsTainted);
    }
}
