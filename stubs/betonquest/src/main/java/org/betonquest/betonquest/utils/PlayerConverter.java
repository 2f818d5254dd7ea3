// Stand-in for BetonQuest's org.betonquest.betonquest.utils.PlayerConverter (not the real one).
package org.betonquest.betonquest.utils;

import java.util.UUID;

import org.betonquest.betonquest.api.profile.Profile;
import org.bukkit.OfflinePlayer;

/**
 * The profile of a player; one profile per player, equal by UUID.
 */
public final class PlayerConverter {

    private PlayerConverter() {
    }

    public static Profile getID(OfflinePlayer player) {
        return new PlayerProfile(player.getUniqueId());
    }

    private record PlayerProfile(UUID uuid) implements Profile {

        @Override
        public UUID getPlayerUUID() {
            return uuid;
        }
    }
}
