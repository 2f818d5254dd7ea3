// Stand-in for Paper's org.bukkit.entity.Item (not the real server).
package org.bukkit.entity;

public interface Item extends Entity {
}
