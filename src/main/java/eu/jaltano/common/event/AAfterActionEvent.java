package eu.jaltano.common.event;

import org.bukkit.event.Event;

/**
 * Base of the events fired after an action is done. Each subclass keeps its own HandlerList.
 */
public abstract class AAfterActionEvent extends Event {
}
