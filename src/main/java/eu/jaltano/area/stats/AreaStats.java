package eu.jaltano.area.stats;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.stats.listener.AreaPlayerRunTracker;
import eu.jaltano.area.stats.listener.PlayerLeftAreaStatsAndVictoryDetectionListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;

/**
 * The runs being played in an area: a tracker and a stats listener per player.
 */
public class AreaStats {

    /**
     * Keyed by player UUID. A player has at most one tracker and one listener per area.
     */
    private final Map<UUID, AreaPlayerRunTracker> trackers = new HashMap<>();
    private final Map<UUID, PlayerLeftAreaStatsAndVictoryDetectionListener> listeners = new HashMap<>();

    /**
     * Registers the player's stats listener, in place of the one the player had.
     */
    public void addListener(UUID playerUUID, PlayerLeftAreaStatsAndVictoryDetectionListener listener) {
        // The old listener is unregistered first, so the player's events are never handled by two
        // listeners at once.
        removeListener(playerUUID);
        listeners.put(playerUUID, listener);
        Bukkit.getPluginManager().registerEvents(listener, JaltaNoPlugin.getInstance());
    }

    public void removeListener(UUID playerUUID) {
        PlayerLeftAreaStatsAndVictoryDetectionListener listener = listeners.remove(playerUUID);
        if (listener != null) {
            // unregisterAll takes this listener off every event it was registered for.
            HandlerList.unregisterAll(listener);
        }
    }

    /**
     * Null when the player has no run in the area.
     */
    public AreaPlayerRunTracker getTracker(UUID playerUUID) {
        return trackers.get(playerUUID);
    }

    public Map<UUID, AreaPlayerRunTracker> getTrackers() {
        // This is the live map, not a copy. Callers that change the trackers while using the key
        // set must copy it first.
        return trackers;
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
        // This includes every tracked run, the newest player's one too.
        trackers.values().forEach(AreaPlayerRunTracker::markAsTainted);
    }
}
