// Stand-in for Paper's org.bukkit.enchantments.Enchantment (not the real server).
package org.bukkit.enchantments;

/**
 * Exists only because Cloud registers a parser for it; no enchantment is defined.
 */
public abstract class Enchantment {
}
