/*
 * Plain holder for one stored victory area: its own id, the id of the area that owns it, and the
 * two corner coordinates.
 */
package eu.jaltano.area.entity;

import lombok.Getter;
import lombok.Setter;

/**
 * A row of the victory_area table.
 */
@Getter
@Setter
public class VictoryAreaEntity {

    private int id;
    private int areaId;
    private double minX;
    private double minY;
    private double minZ;
    private double maxX;
    private double maxY;
    private double maxZ;
}
