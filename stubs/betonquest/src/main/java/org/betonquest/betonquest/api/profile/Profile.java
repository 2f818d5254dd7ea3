// Stand-in for BetonQuest's org.betonquest.betonquest.api.profile.Profile (not the real one).
package org.betonquest.betonquest.api.profile;

import java.util.UUID;

/**
 * A player's quest profile.
 */
public interface Profile {

    UUID getPlayerUUID();
}
