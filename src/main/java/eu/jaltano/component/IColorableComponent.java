package eu.jaltano.component;

import eu.jaltano.common.items.LasersColor;

/**
 * A component with a laser colour.
 */
public interface IColorableComponent extends IComponent {

    /**
     * The component's current colour; null when it has none (a mirror container without mirror).
     */
    LasersColor getColorCurrent();
}
