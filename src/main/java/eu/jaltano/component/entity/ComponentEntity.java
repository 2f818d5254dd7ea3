/*
 * Holds one mutable component row, with getters and setters generated by Lombok. ComponentMapper
 * fills it when saving and reads it when loading. Several columns mean different things for
 * different component types. The scheduled actions list starts empty, never null.
 */
package eu.jaltano.component.entity;

import eu.jaltano.component.scheduledactions.entity.ScheduledActionEntity;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A row of the component table.
 */
@Getter
@Setter
public class ComponentEntity {

    private int id;
    private int areaId;
    private String type;
    private double x;
    private double y;
    private double z;
    private String face;
    private float rotationX;
    private float rotationY;
    private float rotationZ;
    private int min;
    private int max;
    private int color;
    private String songFileName;
    private boolean loopMode;
    private boolean stopOnExit;
    private String mode;
    private int correspondingComponentAreaId;
    private int correspondingComponentId;
    private String locations;
    private double vectorX;
    private double vectorY;
    private double vectorZ;
    private int lightLevel;
    private String material;
    private String blockData;
    /**
     * Boxed, so it may be null. ComponentMapper reads null as false and always writes a non-null
     * value.
     */
    private Boolean letPassLaser;
    private String leaderboardCriteria;
    private int targetActivableComponentId;
    private boolean targetActivableInverted;
    private int minStateHoldTicks;
    private int minConditionMetTicks;
    private byte[] cageSnapshot;
    private int cubeType;
    private int plateActivators;
    private boolean destroyCubes;
    private boolean destroyPortals;
    private boolean death;
    private boolean teleportToAreaSpawn;
    private String cubeConfig;
    private int rightsValue;
    private int rightsSet;
    /**
     * Starts as an empty ArrayList. toEntity replaces it with the component's actions.
     */
    private List<ScheduledActionEntity> scheduledActions = new ArrayList<>();
}
