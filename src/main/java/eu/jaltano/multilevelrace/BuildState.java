package eu.jaltano.multilevelrace;

/**
 * Where a race build stands: a draft is only a list of levels; generated, its copies are in the
 * world; complete, every level also has its exit teleporter and the build can be run. A failed
 * generation or continuation leaves the build to be reset.
 */
public enum BuildState {
    DRAFT,
    GENERATED,
    COMPLETE,
    /**
     * Either failed state leaves the build waiting for a reset.
     */
    GENERATION_FAILED,
    CONTINUATION_FAILED
}
