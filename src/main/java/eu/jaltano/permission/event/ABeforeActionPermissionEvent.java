package eu.jaltano.permission.event;

import eu.jaltano.common.event.ABeforeActionEvent;

/**
 * Base of the events fired before an action that a permission guards; a listener may cancel it.
 */
public abstract class ABeforeActionPermissionEvent extends ABeforeActionEvent {
}
