package eu.jaltano.component;

/**
 * The ways a player can turn a component.
 */
public enum RotationType {
    LEFT,
    RIGHT,
    UP,
    DOWN
}
