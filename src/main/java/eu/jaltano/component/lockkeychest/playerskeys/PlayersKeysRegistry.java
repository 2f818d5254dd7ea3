package eu.jaltano.component.lockkeychest.playerskeys;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * In memory, the key chests and locks each player interacted with: component ids by area id,
 * then by player UUID.
 */
public final class PlayersKeysRegistry {

    /**
     * Created on the first getInstance call.
     */
    private static PlayersKeysRegistry instance;

    private final Map<Integer, Map<UUID, Set<Integer>>> interactions = new HashMap<>();

    private PlayersKeysRegistry() {
    }

    public static PlayersKeysRegistry getInstance() {
        if (instance == null) {
            instance = new PlayersKeysRegistry();
        }
        return instance;
    }

    /**
     * Forgets every player's interactions in one area.
     */
    public void clearAreaInteractions(int areaId) {
        interactions.remove(areaId);
    }

    /**
     * Forgets one player's interactions in every area.
     */
    public void clearInteractions(UUID playerUUID) {
        // Removes the player from every area first, then drops areas left without players, so no
        // empty inner map stays.
        interactions.values().forEach(byPlayer -> byPlayer.remove(playerUUID));
        interactions.values().removeIf(Map::isEmpty);
    }

    /**
     * Forgets one player's interactions in one area.
     */
    public void clearPlayerAreaInteractions(int areaId, UUID playerUUID) {
        Map<UUID, Set<Integer>> byPlayer = interactions.get(areaId);
        if (byPlayer != null) {
            byPlayer.remove(playerUUID);
            // Keeps the rule that no area maps to an empty player map.
            if (byPlayer.isEmpty()) {
                interactions.remove(areaId);
            }
        }
    }

    /**
     * Forgets every interaction.
     */
    public void clearAllInteractions() {
        interactions.clear();
    }
}
