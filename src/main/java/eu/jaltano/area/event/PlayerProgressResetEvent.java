package eu.jaltano.area.event;

import eu.jaltano.common.event.AAfterActionEvent;

import java.util.UUID;

import org.bukkit.event.HandlerList;

/**
 * After-action event fired when a player's completion progress was reset or granted. A null
 * player UUID means that the change applies to every player.
 */
public class PlayerProgressResetEvent extends AAfterActionEvent {
    /**
     * Bukkit needs this shared list returned by both the static getHandlerList and getHandlers.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    private final UUID playerUUID;

    public PlayerProgressResetEvent(UUID playerUUID) {
        this.playerUUID = playerUUID;
    }

    /**
     * The affected player, or null when every player is affected.
     */
    public UUID getPlayerUUID() {
        return playerUUID;
    }
}
