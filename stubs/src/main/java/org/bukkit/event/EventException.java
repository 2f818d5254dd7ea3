// Stand-in for Paper's org.bukkit.event.EventException (not the real server).
package org.bukkit.event;

public class EventException extends Exception {
    public EventException(Throwable cause) {
        super(cause);
    }
}
