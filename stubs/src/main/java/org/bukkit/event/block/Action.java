// Stand-in for Paper's org.bukkit.event.block.Action (not the real server).
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK,
    RIGHT_CLICK_AIR
}
