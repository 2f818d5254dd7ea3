// Stand-in for WorldEdit's com.sk89q.worldedit.bukkit.BukkitWorld (not the real one).
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.world.World;

/** Equal when it wraps the same Bukkit world. */
public record BukkitWorld(org.bukkit.World world) implements World {
}
