package eu.jaltano.area.exception;

import eu.jaltano.area.IArea;
import eu.jaltano.common.exception.AbstractLasersException;

public class AreaOverlapException extends AbstractLasersException{

    private IArea overlappedArea;
        
    /**
     * The overlapped area must not be null because its bounds are read at once.
     */
    public AreaOverlapException(IArea overlappedArea) {
        // Six arguments in order: the min X, Y and Z, then the max X, Y and Z.
        super("errors.area.selection_overlap_with_another_area",
                overlappedArea.getMinX(), overlappedArea.getMinY(), overlappedArea.getMinZ(),
                overlappedArea.getMaxX(), overlappedArea.getMaxY(), overlappedArea.getMaxZ());
        this.overlappedArea = overlappedArea;
    }

    /**
     * Creates an exception for a resize that would make two existing areas overlap.
     *
     * @param sourceArea The area being resized.
     * @param overlappedArea The area the resized area would overlap.
     */
    public AreaOverlapException(IArea sourceArea, IArea overlappedArea) {
        // Fourteen arguments: the source id and its six bounds, then the overlapped id and its six
        // bounds, in the order the message expects.
        super("errors.area.resize_overlap_with_another_area",
                sourceArea.getAreaId(),
                sourceArea.getMinX(), sourceArea.getMinY(), sourceArea.getMinZ(),
                sourceArea.getMaxX(), sourceArea.getMaxY(), sourceArea.getMaxZ(),
                overlappedArea.getAreaId(),
                overlappedArea.getMinX(), overlappedArea.getMinY(), overlappedArea.getMinZ(),
                overlappedArea.getMaxX(), overlappedArea.getMaxY(), overlappedArea.getMaxZ());
        this.overlappedArea = overlappedArea;
    }
    
    public IArea getOverlappedArea() {
        return overlappedArea;
    }
}
