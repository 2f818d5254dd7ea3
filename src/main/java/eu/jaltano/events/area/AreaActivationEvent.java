/*
 * Event object that stores one Area when it is built and hands back that same Area through
 * getArea.
 */
package eu.jaltano.events.area;

import eu.jaltano.areas.Area;
import eu.jaltano.events.AAfterActionEvent;
import eu.jaltano.events.IAreaEvent;

public class AreaActivationEvent extends AAfterActionEvent implements IAreaEvent {

    private final Area area;

    public AreaActivationEvent(Area area) {
        super();
        this.area = area;
    }
    
    @Override
    public Area getArea(){
        return area;
    }
    
}
