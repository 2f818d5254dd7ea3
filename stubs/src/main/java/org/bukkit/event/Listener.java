// Stand-in for Paper's org.bukkit.event.Listener (not the real server).
package org.bukkit.event;

public interface Listener {
}
