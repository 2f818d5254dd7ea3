// Stand-in for Paper's org.bukkit.entity.Interaction (not the real server).
package org.bukkit.entity;

/** An invisible entity one block wide and high that players can click. */
public interface Interaction extends Entity {
}
