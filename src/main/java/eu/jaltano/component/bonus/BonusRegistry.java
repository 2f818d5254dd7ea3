package eu.jaltano.component.bonus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * In-memory cache of the bonus components each player obtained, by player UUID.
 */
public final class BonusRegistry {

    /**
     * Created by the first getInstance call; this class never replaces or resets it.
     */
    private static BonusRegistry instance;

    /**
     * A player with no bonus has no entry. clearPlayer removes the whole set rather than leaving
     * an empty one.
     */
    private final Map<UUID, Set<Integer>> obtainedBonusIds = new HashMap<>();

    private BonusRegistry() {
    }

    public static BonusRegistry getInstance() {
        if (instance == null) {
            instance = new BonusRegistry();
        }
        return instance;
    }

    /**
     * Records that the player obtained the bonus; false when the player already had it.
     */
    public boolean add(UUID playerUUID, int bonusComponentId) {
        // The set is created with the player's first bonus. The result is false only when the id
        // was already in that set.
        return obtainedBonusIds.computeIfAbsent(playerUUID, uuid -> new HashSet<>()).add(bonusComponentId);
    }

    /**
     * Forgets the cached bonuses of one player.
     */
    public void clearPlayer(UUID playerUUID) {
        obtainedBonusIds.remove(playerUUID);
    }

    /**
     * Forgets the cached bonuses of every player.
     */
    public void clearAll() {
        obtainedBonusIds.clear();
    }
}
