package eu.jaltano.component.emancipationgrid.exception;

import eu.jaltano.common.exception.AbstractLasersException;

/**
 * A spawn or checkpoint would lie inside an emancipation grid that affects players.
 */
public class EmancipationGridAabbCoversSpawnException extends AbstractLasersException {

    /**
     * Private: instances come only from the factory methods, each fixing its message code.
     */
    private EmancipationGridAabbCoversSpawnException(String code) {
        super(code);
    }

    /**
     * For a checkpoint moved into such a grid.
     */
    public static EmancipationGridAabbCoversSpawnException onMoveSpawn() {
        return new EmancipationGridAabbCoversSpawnException("errors.emancipation_grid.aabb_covers_spawn");
    }
}
