package eu.jaltano.component;

/**
 * The face of a block a component is fixed on.
 */
public enum ComponentFace {
    UP,
    DOWN,
    NORTH,
    SOUTH,
    EAST,
    WEST
}
