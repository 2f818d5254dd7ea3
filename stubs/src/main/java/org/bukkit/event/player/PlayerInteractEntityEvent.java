// Stand-in for Paper's org.bukkit.event.player.PlayerInteractEntityEvent (not the real server).
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/** A right-click of a player on an entity. */
public class PlayerInteractEntityEvent extends PlayerEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    private final Entity clickedEntity;

    public PlayerInteractEntityEvent(Player who, Entity clickedEntity) {
        super(who);
        this.clickedEntity = clickedEntity;
    }

    public Entity getRightClicked() {
        return clickedEntity;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
