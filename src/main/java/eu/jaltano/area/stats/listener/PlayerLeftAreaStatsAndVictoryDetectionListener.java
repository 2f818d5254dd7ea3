package eu.jaltano.area.stats.listener;

import eu.jaltano.area.Area;

import org.bukkit.entity.Player;

/**
 * Records a player's run in an area when the player leaves it or wins it.
 */
public class PlayerLeftAreaStatsAndVictoryDetectionListener {

    private final Area area;
    private final Player player;

    public PlayerLeftAreaStatsAndVictoryDetectionListener(Area area, Player player) {
        this.area = area;
        this.player = player;
    }
}
