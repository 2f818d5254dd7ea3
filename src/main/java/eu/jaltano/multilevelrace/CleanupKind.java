package eu.jaltano.multilevelrace;

/**
 * What a cleanup does after removing the build's copies from the world: delete the build, or
 * reset it to a draft.
 */
public enum CleanupKind {
    DELETE,
    RESET
}
