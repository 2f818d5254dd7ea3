/*
 * Exposes a detection component's settings through default methods that delegate to one
 * DetectionSettings object, so an implementer only supplies getDetectionSettings.
 */
package eu.jaltano.component;

/**
 * A component activated by a detection condition. The settings are kept in a
 * {@link DetectionSettings}, which the default methods read and write.
 */
public interface IDetectionComponent extends IActivableComponent {

    /**
     * Must not return null, since every default method dereferences it.
     */
    DetectionSettings getDetectionSettings();

    default DetectionMode getDetectionMode() {
        return getDetectionSettings().getDetectionMode();
    }

    default int getMin() {
        return getDetectionSettings().getMin();
    }

    default int getMax() {
        return getDetectionSettings().getMax();
    }

    default int getTargetActivableComponentId() {
        return getDetectionSettings().getTargetActivableComponentId();
    }

    default boolean isTargetActivableInverted() {
        return getDetectionSettings().isTargetActivableInverted();
    }

    default int getMinConditionMetTicks() {
        return getDetectionSettings().getMinConditionMetTicks();
    }

    /**
     * Only the two tick thresholds are settable here: mode, min and max are final in
     * DetectionSettings, and the target is set on the settings object directly.
     */
    default void setMinConditionMetTicks(int ticks) {
        getDetectionSettings().setMinConditionMetTicks(ticks);
    }

    default int getMinStateHoldTicks() {
        return getDetectionSettings().getMinStateHoldTicks();
    }

    default void setMinStateHoldTicks(int ticks) {
        getDetectionSettings().setMinStateHoldTicks(ticks);
    }
}
