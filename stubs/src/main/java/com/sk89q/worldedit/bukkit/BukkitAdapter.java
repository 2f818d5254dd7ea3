// Stand-in for WorldEdit's com.sk89q.worldedit.bukkit.BukkitAdapter (not the real one).
package com.sk89q.worldedit.bukkit;

import org.bukkit.World;
import org.bukkit.entity.Player;

public final class BukkitAdapter {
    private BukkitAdapter() {
    }

    public static BukkitPlayer adapt(Player player) {
        return new BukkitPlayer(player);
    }

    public static BukkitWorld adapt(World world) {
        return new BukkitWorld(world);
    }
}
