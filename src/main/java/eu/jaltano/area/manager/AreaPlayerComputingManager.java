/*
 * Keeps two snapshots, keyed by area id, of which players are in which area, and finds entries and
 * exits by comparing them. Each update rotates the snapshots and records each listed player's
 * location per area. lastKnownLocations is cleared only by reset, so it keeps each player's
 * position from the latest computation that found that player in the area.
 */
package eu.jaltano.area.manager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * The players in each area at the last computation and at the one before, and where each player
 * was last seen in each area.
 */
public final class AreaPlayerComputingManager {

    private static AreaPlayerComputingManager instance;

    private Map<Integer, Set<Player>> currentPlayersPerAreaId = new HashMap<>();
    private Map<Integer, Set<Player>> previousPlayersPerAreaId = new HashMap<>();
    private final Map<Integer, Map<UUID, Location>> lastKnownLocations = new HashMap<>();

    private AreaPlayerComputingManager() {
    }

    public static AreaPlayerComputingManager getInstance() {
        if (instance == null) {
            instance = new AreaPlayerComputingManager();
        }
        return instance;
    }

    /**
     * The new computation becomes the current one, the current one the previous one.
     */
    public void update(Map<Integer, Set<Player>> playersPerAreaId) {
        previousPlayersPerAreaId = currentPlayersPerAreaId;
        // The given map is stored by reference, so later changes the caller makes to it show up
        // here.
        currentPlayersPerAreaId = playersPerAreaId;
        playersPerAreaId.forEach((areaId, players) -> players.forEach(player ->
                lastKnownLocations.computeIfAbsent(areaId, id -> new HashMap<>())
                        .put(player.getUniqueId(), player.getLocation())));
    }

    public Map<Integer, Set<Player>> getCurrentPlayersPerAreaId() {
        return currentPlayersPerAreaId;
    }

    public Set<Player> getCurrentPlayers(Integer areaId) {
        // An area missing from the snapshot yields an empty immutable set, never null.
        return currentPlayersPerAreaId.getOrDefault(areaId, Set.of());
    }

    public Set<Player> getPreviousPlayers(Integer areaId) {
        return previousPlayersPerAreaId.getOrDefault(areaId, Set.of());
    }

    public int countCurrentPlayers(Integer areaId) {
        return getCurrentPlayers(areaId).size();
    }

    public int countPreviousPlayers(Integer areaId) {
        return getPreviousPlayers(areaId).size();
    }

    public Set<Player> getNewlyEnteredPlayers(Integer areaId) {
        // Copies the current set before removing, so the stored snapshots stay untouched. With
        // current {A, B} and previous {B, C}, entered is {A}.
        Set<Player> entered = new HashSet<>(getCurrentPlayers(areaId));
        entered.removeAll(getPreviousPlayers(areaId));
        return entered;
    }

    public Set<Player> getNewlyLeftPlayers(Integer areaId) {
        Set<Player> left = new HashSet<>(getPreviousPlayers(areaId));
        // The same difference taken the other way round: with the example above, left is {C}.
        left.removeAll(getCurrentPlayers(areaId));
        return left;
    }

    public Set<Integer> getNewlyLeftPlayersAreaIds() {
        Set<Integer> areaIds = new HashSet<>();
        // Only areas in the previous snapshot can have players who left, so iterating its keys is
        // enough.
        for (Integer areaId : previousPlayersPerAreaId.keySet()) {
            if (!getNewlyLeftPlayers(areaId).isEmpty()) {
                areaIds.add(areaId);
            }
        }
        return areaIds;
    }

    public Location getLastKnownLocation(Integer areaId, UUID playerUUID) {
        // Returns null when the area or the player has no recorded location.
        return lastKnownLocations.getOrDefault(areaId, Map.of()).get(playerUUID);
    }

    /**
     * Forgets what was computed for the area.
     */
    public void reset(Integer areaId) {
        currentPlayersPerAreaId.remove(areaId);
        previousPlayersPerAreaId.remove(areaId);
        lastKnownLocations.remove(areaId);
    }
}
