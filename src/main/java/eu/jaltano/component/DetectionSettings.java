package eu.jaltano.component;

import lombok.Getter;
import lombok.Setter;

/**
 * What activates a detection component: its mode and range, the activable component it follows
 * (-1 when none), and how long a condition must hold.
 */
@Getter
@Setter
public final class DetectionSettings {

    /**
     * Lombok makes no setter for final fields, so mode and range are fixed; only the four fields
     * below can be set.
     */
    private final DetectionMode detectionMode;
    private final int min;
    /**
     * Integer.MAX_VALUE means no upper bound.
     */
    private final int max;
    /**
     * -1 until a component to follow is set.
     */
    private int targetActivableComponentId = -1;
    private boolean targetActivableInverted;
    private int minConditionMetTicks;
    private int minStateHoldTicks;

    public DetectionSettings(DetectionMode detectionMode, int min, int max) {
        this.detectionMode = detectionMode;
        this.min = min;
        this.max = max;
    }
}
