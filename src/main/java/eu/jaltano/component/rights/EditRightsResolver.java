package eu.jaltano.component.rights;

import eu.jaltano.component.IComponent;

/**
 * Resolves whether a player may act on a component through one
 * {@link EditRight right}. The decision cascades in order:
 *
 * <ol>
 * <li>a value explicitly set on the component ({@link IComponent#getEditRights()});</li>
 * <li>otherwise the component's area decides.</li>
 * </ol>
 *
 * <p>
 * A right that does not {@linkplain EditRight#appliesTo apply} to the
 * component's type is never allowed.
 * </p>
 */
public final class EditRightsResolver {

    private EditRightsResolver() {
    }

    /**
     * A null component or right is denied rather than throwing.
     */
    public static boolean isAllowed(IComponent component, EditRight editRight) {
        if (component == null || editRight == null) {
            return false;
        }
        // This runs before the component's own decision, so a stored decision for a right that
        // does not apply is ignored.
        if (!editRight.appliesTo(component.getComponentType())) {
            return false;
        }
        // An explicit decision on the component wins both ways: a false here denies even when the
        // area allows.
        Boolean decidedOnTheComponent = component.getEditRights().get(editRight);
        if (decidedOnTheComponent != null) {
            return decidedOnTheComponent;
        }
        return isAllowedByArea(component, editRight);
    }

    private static boolean isAllowedByArea(IComponent component, EditRight editRight) {
        return component.getArea().isPlayerEditRightAllowed(component.getComponentType(), editRight);
    }

}
