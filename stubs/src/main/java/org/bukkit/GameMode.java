// Stand-in for Paper's org.bukkit.GameMode (not the real server).
package org.bukkit;

public enum GameMode {
    CREATIVE,
    SURVIVAL,
    ADVENTURE,
    SPECTATOR
}
