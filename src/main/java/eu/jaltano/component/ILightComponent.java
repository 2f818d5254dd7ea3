package eu.jaltano.component;

/**
 * A component that gives light.
 */
public interface ILightComponent extends IComponent {

    int getLightLevel();
}
