// Stand-in for Paper's org.bukkit.event.server.ServerEvent (not the real server).
package org.bukkit.event.server;

import org.bukkit.event.Event;

public abstract class ServerEvent extends Event {
    public ServerEvent() {
        super();
    }
}
