/*
 * Holds, in one flat bean with Lombok getters and setters, every setting any component type may
 * need in a schematic; which fields matter depends on type. The explicit get methods for loop,
 * stopOnExit and letPassLasers give those booleans getter names starting with get.
 */
package eu.jaltano.area.schematic;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A component in a schematic: its type, its offset from the schematic's reference location and
 * its settings. Several fields are shared between component types (see ComponentSchematicMapper);
 * color 16 means no color.
 */
@Getter
@Setter
public class ComponentSchematic {

    private String type;
    private double locDiffX;
    private double locDiffY;
    private double locDiffZ;
    private float rotationX;
    private float rotationY;
    private String face;
    private int min;
    private int max;
    private int color;
    private String mirrorChestContent;
    private String songFileName;
    private boolean loop;
    private boolean stopOnExit;
    private String mode;
    private int minConditionMetTicks;
    private int minStateHoldTicks;
    private int lightLevel;
    /**
     * Boxed, unlike the other numbers, so this value and plateActivators can be null when not set.
     */
    private Integer rightsValue;
    private Integer rightsSet;
    private String material;
    private String blockData;
    private boolean letPassLasers;
    private Integer plateActivators;
    private boolean activableByPlayers;
    private List<Integer> elevatorFloorYOffsets;
    private double vectorX;
    private double vectorY;
    private double vectorZ;
    private int cubeType;
    private String cubeConfig;
    private boolean destroyCubes;
    private boolean destroyPortals;
    private boolean death;
    private boolean teleportToAreaSpawn;
    private String leaderboardCriteria;
    private int leaderboardTargetAreaId;
    private List<ScheduledActionSchematic> scheduledActions;

    public boolean getLoop() {
        return loop;
    }

    public boolean getStopOnExit() {
        return stopOnExit;
    }

    public boolean getLetPassLasers() {
        return letPassLasers;
    }
}
