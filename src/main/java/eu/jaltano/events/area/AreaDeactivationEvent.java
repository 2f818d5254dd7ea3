/*
 * Counterpart of the activation event: it keeps the Area given to its constructor and returns it
 * unchanged from getArea.
 */
package eu.jaltano.events.area;

import eu.jaltano.areas.Area;
import eu.jaltano.events.AAfterActionEvent;
import eu.jaltano.events.IAreaEvent;

public class AreaDeactivationEvent extends AAfterActionEvent implements IAreaEvent {
    private final Area area;

    public AreaDeactivationEvent(Area area) {
        super();
        this.area = area;
    }
    
    @Override
    public Area getArea(){
        return area;
    }
}
