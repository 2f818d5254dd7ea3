package eu.jaltano.component.scheduledactions;

/**
 * What a scheduled action does to its component: it turns it as a player's rotation would.
 */
public enum ActionType {
    /**
     * The four turns; none of them does anything but rotate.
     */
    ROTATE_LEFT,
    ROTATE_RIGHT,
    ROTATE_UP,
    ROTATE_DOWN
}
