/*
 * Carries the winning player and the area through the IPlayerEvent and IAreaEvent getters, so
 * listeners of either interface can handle it. Every instance shares one static HandlerList.
 */
package eu.jaltano.area.event;

import eu.jaltano.area.Area;
import eu.jaltano.common.event.AAfterActionEvent;
import eu.jaltano.common.event.IAreaEvent;
import eu.jaltano.component.event.IPlayerEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player wins an area: the player reached a victory area while the area's victory
 * condition held.
 */
public class PlayerWonAreaEvent extends AAfterActionEvent implements IAreaEvent, IPlayerEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    /**
     * Bukkit calls this static accessor when registering listeners, so its name and signature must
     * stay as they are.
     */
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    private final Player player;
    private final Area area;

    public PlayerWonAreaEvent(Player player, Area area) {
        this.player = player;
        this.area = area;
    }

    @Override
    public Player getPlayer() {
        return player;
    }

    @Override
    public Area getArea() {
        return area;
    }
}
