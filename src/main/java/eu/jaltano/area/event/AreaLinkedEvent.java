/*
 * After-action Bukkit event naming two linked areas by their integer ids. It holds no Area objects
 * and no player, and both handler accessors share one static HandlerList.
 */
package eu.jaltano.area.event;

import eu.jaltano.common.event.AAfterActionEvent;

import org.bukkit.event.HandlerList;

public class AreaLinkedEvent extends AAfterActionEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    /**
     * The order is whatever the caller passed. Nothing in this class treats the first id
     * differently from the second.
     */
    private final int firstAreaId;
    private final int secondAreaId;

    public AreaLinkedEvent(int firstAreaId, int secondAreaId) {
        this.firstAreaId = firstAreaId;
        this.secondAreaId = secondAreaId;
    }

    public int getFirstAreaId() {
        return firstAreaId;
    }

    public int getSecondAreaId() {
        return secondAreaId;
    }
}
