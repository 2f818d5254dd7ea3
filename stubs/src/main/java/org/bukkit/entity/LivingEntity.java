// Stand-in for Paper's org.bukkit.entity.LivingEntity (not the real server).
package org.bukkit.entity;

import org.bukkit.Location;

public interface LivingEntity extends Entity {
    Location getEyeLocation();
}
