/*
 * Holds one stored area as plain fields for the database layer. It carries the world name, the two
 * corner coordinates, a set of boolean switches, a checkpoint position with pitch and yaw, mode
 * and range values, a target component id with an inverted flag, and two tick thresholds. Lombok
 * generates a getter and setter for every field.
 */
package eu.jaltano.area.entity;

import eu.jaltano.component.entity.ComponentEntity;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A row of the area table, with its victory areas and, when loaded whole, its components.
 */
@Getter
@Setter
public class AreaEntity {

    private Integer id;
    private String world;
    private double minX;
    private double minY;
    private double minZ;
    private double maxX;
    private double maxY;
    private double maxZ;
    private boolean vrotation;
    private boolean hrotation;
    private boolean cvrotation;
    private boolean chrotation;
    private boolean lsvrotation;
    private boolean lshrotation;
    private boolean lrvrotation;
    private boolean lrhrotation;
    private boolean arspheresizing;
    private boolean msHandleMirror;
    private boolean componentInfoEnabled;
    private double checkpointX;
    private double checkpointY;
    private double checkpointZ;
    private float checkpointPitch;
    private float checkpointYaw;
    private String mode;
    private int minRange;
    private int maxRange;
    private int targetActivableComponentId;
    private boolean targetActivableInverted;
    private int minConditionMetTicks;
    private int minStateHoldTicks;
    /**
     * Both lists start empty rather than null, so callers can iterate or fill them before anything
     * is loaded.
     */
    private List<VictoryAreaEntity> victoryAreas = new ArrayList<>();
    private List<ComponentEntity> components = new ArrayList<>();
}
