package eu.jaltano.component;

/**
 * A component with an activated state.
 */
public interface IActivableComponent extends IComponent {

    boolean isActivated();
}
