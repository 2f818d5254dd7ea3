// Stand-in for Paper's org.bukkit.entity.Animals (not the real server).
package org.bukkit.entity;

/** In Paper, Animals reaches Mob through Breedable, Ageable and Creature. */
public interface Animals extends Mob {
}
