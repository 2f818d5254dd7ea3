// Stand-in for BetonQuest's org.betonquest.betonquest.api.Objective (not the real one).
package org.betonquest.betonquest.api;

import java.util.HashSet;
import java.util.Set;

import org.betonquest.betonquest.api.instruction.Instruction;
import org.betonquest.betonquest.api.profile.Profile;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * An objective some players have: it is started when the first player gets it and stopped when
 * the last one completes it. A completion is logged by BetonQuest.
 */
public abstract class Objective {

    private final Instruction instruction;
    private final Set<Profile> profiles = new HashSet<>();

    protected Objective(Instruction instruction) {
        this.instruction = instruction;
    }

    /**
     * Starts watching for the objective's goal, e.g. registers listeners.
     */
    public abstract void start();

    public abstract void stop();

    public final void addPlayer(Profile profile) {
        if (profiles.isEmpty()) {
            start();
        }
        profiles.add(profile);
    }

    protected final boolean containsPlayer(Profile profile) {
        return profiles.contains(profile);
    }

    protected final void completeObjective(Profile profile) {
        if (!profiles.remove(profile)) {
            return;
        }
        Player player = Bukkit.getPlayer(profile.getPlayerUUID());
        Bukkit.getPluginManager().getPlugin("BetonQuest").getLogger().info((player == null ? profile.getPlayerUUID() : player.getName())
                + " completed the objective " + instruction);
        if (profiles.isEmpty()) {
            stop();
        }
    }
}
