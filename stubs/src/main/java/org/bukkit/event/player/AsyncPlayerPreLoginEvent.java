// Stand-in for Paper's org.bukkit.event.player.AsyncPlayerPreLoginEvent (not the real server).
package org.bukkit.event.player;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Exists because Cloud listens to it; the stand-in server never fires it.
 */
public class AsyncPlayerPreLoginEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
