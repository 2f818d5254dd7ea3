package eu.jaltano.common.event;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Base of the events fired before an action; a listener may cancel the action.
 */
public abstract class ABeforeActionEvent extends Event implements Cancellable {

    /**
     * Stays false until a listener cancels. Whoever fires the event must check it before acting.
     */
    private boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
