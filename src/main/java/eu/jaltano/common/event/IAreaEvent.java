package eu.jaltano.common.event;

import eu.jaltano.area.Area;

/**
 * An event about an area.
 */
public interface IAreaEvent {

    /**
     * Lets code read the area of any event that implements this, whatever its type.
     */
    Area getArea();
}
