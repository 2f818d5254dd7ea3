// Stand-in for Paper's org.bukkit.entity.Player (not the real server).
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;

public interface Player extends HumanEntity, OfflinePlayer {
    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    boolean canSee(Player player);

    /** At 0 the player dies. */
    void setHealth(double health);

    /** Resends the command tree to the client; nothing to do here. */
    void updateCommands();
}
