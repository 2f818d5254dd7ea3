// Stand-in for Paper's org.bukkit.entity.Mob (not the real server).
package org.bukkit.entity;

public interface Mob extends LivingEntity {
}
