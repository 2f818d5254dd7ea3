package eu.jaltano.component.rights;

/**
 * How a change of editing rights is propagated to components.
 */
public enum PropagationMode {
    /**
     * Apply the change to existing components.
     */
    APPLY_TO_EXISTING,
    /**
     * Only apply the change to future components.
     */
    FUTURE_ONLY
}
