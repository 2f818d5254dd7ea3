// Stand-in for Paper's org.bukkit.entity.Enemy (not the real server).
package org.bukkit.entity;

public interface Enemy extends LivingEntity {
}
