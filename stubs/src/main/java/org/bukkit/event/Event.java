// Stand-in for Paper's org.bukkit.event.Event (not the real server).
package org.bukkit.event;

import org.bukkit.Bukkit;

/**
 * Base of every event. Each concrete event class needs a static {@code getHandlerList()}.
 */
public abstract class Event {
    private final boolean async;

    public Event() {
        this(false);
    }

    public Event(boolean isAsync) {
        this.async = isAsync;
    }

    public abstract HandlerList getHandlers();

    public String getEventName() {
        return getClass().getSimpleName();
    }

    public final boolean isAsynchronous() {
        return async;
    }

    /** Fires this event; false when it is Cancellable and got cancelled. */
    public boolean callEvent() {
        Bukkit.getPluginManager().callEvent(this);
        return !(this instanceof Cancellable cancellable) || !cancellable.isCancelled();
    }
}
