package eu.jaltano.component.rights;

/**
 * Counts resulting from propagating an edit right to components: how many
 * components were targeted, how many inherit, how many override, and how many
 * effectively changed.
 */
public record EditRightPropagationCounts(int total, int inheriting, int overriding, int effectiveChanges) {
}
