// Stand-in for WorldEdit's com.sk89q.worldedit.bukkit.BukkitPlayer (not the real one).
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.session.SessionOwner;
import java.util.UUID;
import org.bukkit.entity.Player;

public record BukkitPlayer(Player player) implements SessionOwner {
    @Override
    public UUID getUniqueId() {
        return player.getUniqueId();
    }
}
