package eu.jaltano.component;

import org.bukkit.Material;

/**
 * A component made of a chosen block material.
 */
public interface IMaterialComponent extends IComponent {

    Material getMaterial();
}
