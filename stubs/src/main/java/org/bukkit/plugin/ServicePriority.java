// Stand-in for Paper's org.bukkit.plugin.ServicePriority (not the real server).
package org.bukkit.plugin;

public enum ServicePriority {
    /**
     * This stub has only Normal, unlike Bukkit, which also has Lowest, Low, High and Highest.
     */
    Normal
}
