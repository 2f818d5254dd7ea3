package eu.jaltano.component;

/**
 * What makes a component, or an area's victory, activate.
 */
public enum DetectionMode {
    DETECTION_VICTORY_AREA,
    DETECTION_REDSTONE,
    DETECTION_SPECIFIC_ACTIVABLE_COMPONENT,
    PERMANENTLY_ENABLED
}
