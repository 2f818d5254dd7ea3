/*
 * A plain component holding a scope, a criteria, a target area id and a line count, all fixed at
 * construction and exposed by getters. It is shown as black concrete.
 */
package eu.jaltano.component.leaderboard;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.component.AComponent;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * A board ranking the players by a criteria, over every area or one area.
 */
public class Leaderboard extends AComponent {

    private final LeaderboardScope scope;
    private final LeaderboardCriteria criteria;
    /**
     * The ranked area's id, for an AREA-scoped leaderboard.
     */
    private final int targetAreaId;
    /**
     * Stored in the shared max column.
     */
    private final int nbLines;

    public Leaderboard(Area area, int componentId, Location location, LeaderboardScope scope,
            LeaderboardCriteria criteria, int targetAreaId, int nbLines) {
        super(area, componentId, location, ComponentType.LEADERBOARD);
        this.scope = scope;
        this.criteria = criteria;
        this.targetAreaId = targetAreaId;
        this.nbLines = nbLines;
    }

    public LeaderboardScope getScope() {
        return scope;
    }

    public LeaderboardCriteria getCriteria() {
        return criteria;
    }

    public int getTargetAreaId() {
        return targetAreaId;
    }

    public int getNbLines() {
        return nbLines;
    }

    @Override
    protected Material getShownDisplay() {
        return Material.BLACK_CONCRETE;
    }
}
