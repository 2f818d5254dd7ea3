/*
 * Gives listeners the new area through the IAreaEvent getter, and the creating player where there
 * is one. One static HandlerList serves every instance, and both getHandlerList and getHandlers
 * return it.
 */
package eu.jaltano.area.event;

import eu.jaltano.area.Area;
import eu.jaltano.common.event.AAfterActionEvent;
import eu.jaltano.common.event.IAreaEvent;

import javax.annotation.Nullable;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Fired after an area is created and stored.
 */
public class AreaCreatedEvent extends AAfterActionEvent implements IAreaEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    /**
     * Bukkit looks up this static method when listeners register, so its name and signature must
     * stay as they are.
     */
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    private final Area area;
    /**
     * Null when no player created it.
     */
    @Nullable
    private final Player player;

    public AreaCreatedEvent(Area area, @Nullable Player player) {
        this.area = area;
        this.player = player;
    }

    @Override
    public Area getArea() {
        return area;
    }

    @Nullable
    public Player getPlayer() {
        return player;
    }
}
