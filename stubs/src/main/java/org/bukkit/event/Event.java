// Stand-in for Paper's org.bukkit.event.Event (not the real server).
package org.bukkit.event;

/**
 * Base of every event. Each concrete event class needs a static {@code getHandlerList()}.
 */
public abstract class Event {
    public abstract HandlerList getHandlers();

    public String getEventName() {
        return getClass().getSimpleName();
    }
}
