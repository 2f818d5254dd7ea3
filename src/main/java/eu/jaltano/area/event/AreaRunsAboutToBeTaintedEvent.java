/*
 * Before-action Bukkit event raised ahead of run tainting. It carries the area, the player
 * entering it, and the UUIDs of players whose runs are active. Because it is a before-action
 * event, listeners receive it before the tainting happens.
 */
package eu.jaltano.area.event;

import eu.jaltano.area.Area;
import eu.jaltano.common.event.ABeforeActionEvent;
import eu.jaltano.common.event.IAreaEvent;

import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Fired before runs are tainted because a player entered an active area.
 */
public class AreaRunsAboutToBeTaintedEvent extends ABeforeActionEvent implements IAreaEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    private final Area area;
    private final Player enteringPlayer;
    /**
     * getActiveRunPlayerUUIDs returns the same set instance the constructor received. No copy is
     * made here.
     */
    private final Set<UUID> activeRunPlayerUUIDs;

    public AreaRunsAboutToBeTaintedEvent(Area area, Player enteringPlayer, Set<UUID> activeRunPlayerUUIDs) {
        this.area = area;
        this.enteringPlayer = enteringPlayer;
        this.activeRunPlayerUUIDs = activeRunPlayerUUIDs;
    }

    @Override
    public Area getArea() {
        return area;
    }

    public Player getEnteringPlayer() {
        return enteringPlayer;
    }

    public Set<UUID> getActiveRunPlayerUUIDs() {
        return activeRunPlayerUUIDs;
    }
}
