// Stand-in for Paper's org.bukkit.entity.LivingEntity (not the real server).
package org.bukkit.entity;

public interface LivingEntity extends Entity {
}
