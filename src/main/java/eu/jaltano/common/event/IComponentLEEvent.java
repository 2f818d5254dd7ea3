package eu.jaltano.common.event;

import eu.jaltano.component.IComponent;

/**
 * An event about a component.
 */
public interface IComponentLEEvent {

    /**
     * Lets code read the component of any event that implements this, whatever its type.
     */
    IComponent getComponent();
}
