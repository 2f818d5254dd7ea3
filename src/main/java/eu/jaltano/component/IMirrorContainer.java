package eu.jaltano.component;

/**
 * A component that may hold a mirror; its colour is the mirror's.
 */
public interface IMirrorContainer extends IColorableComponent {

    /**
     * False means getColorCurrent returns null.
     */
    boolean hasMirrorCurrent();
}
