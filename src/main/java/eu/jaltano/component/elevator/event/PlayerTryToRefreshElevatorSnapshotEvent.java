/*
 * Pre-action permission event raised when a player tries to refresh an elevator's snapshot. It
 * holds the player and the elevator, and returns the elevator both as its concrete type and as a
 * generic component for component-level listeners.
 */
package eu.jaltano.component.elevator.event;

import eu.jaltano.common.event.IComponentLEEvent;
import eu.jaltano.component.IComponent;
import eu.jaltano.component.elevator.Elevator;
import eu.jaltano.component.event.IPlayerEvent;
import eu.jaltano.permission.event.ABeforeActionPermissionEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player tries to refresh the snapshot of an elevator.
 */
public class PlayerTryToRefreshElevatorSnapshotEvent extends ABeforeActionPermissionEvent implements IPlayerEvent, IComponentLEEvent {

    /**
     * Both the static and the instance accessor return this one handler list, as Bukkit event
     * registration requires.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final Elevator component;

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public PlayerTryToRefreshElevatorSnapshotEvent(Player player, Elevator component) {
        this.player = player;
        this.component = component;
    }

    @Override
    public Player getPlayer() {
        return player;
    }

    public Elevator getElevator() {
        return component;
    }

    @Override
    public IComponent getComponent() {
        return component;
    }
}
