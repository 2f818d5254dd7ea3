/*
 * Event carrying the MeltableClayBlock it was built with; getComponent returns that block as a
 * MeltableClayBlock, and the final field keeps it fixed.
 */
package eu.jaltano.events.components;

import eu.jaltano.components.MeltableClayBlock;
import eu.jaltano.events.AAfterActionEvent;

public class MeltableClayIgnitionEvent extends AAfterActionEvent implements IComponentLEEvent{
    private final MeltableClayBlock component;

    public MeltableClayIgnitionEvent(MeltableClayBlock component) {
        super();
        this.component = component;
    }
    
    @Override
    public MeltableClayBlock getComponent(){
        return component;
    }
}
