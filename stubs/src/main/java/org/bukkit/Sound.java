// Stand-in for Paper's org.bukkit.Sound (not the real server).
package org.bukkit;

/**
 * The sounds the plug-in plays.
 */
public enum Sound {
    BLOCK_BEACON_ACTIVATE,
    BLOCK_BEACON_DEACTIVATE,
    BLOCK_STONE_PRESSURE_PLATE_CLICK_ON,
    BLOCK_STONE_PRESSURE_PLATE_CLICK_OFF
}
