/*
 * Immutable pre-action permission event for a player's attempt to switch one activator flag on a
 * cube pressure plate on or off. Because it extends the before-action permission base, listeners
 * can act on it before the toggle happens. The plate is returned both as its concrete type and,
 * through getComponent, as the generic component for component-level listeners.
 */
package eu.jaltano.component.cubepressureplate.event;

import eu.jaltano.common.event.IComponentLEEvent;
import eu.jaltano.component.IComponent;
import eu.jaltano.component.cubepressureplate.CubePressurePlate;
import eu.jaltano.component.cubepressureplate.PlateActivator;
import eu.jaltano.component.event.IPlayerEvent;
import eu.jaltano.permission.event.ABeforeActionPermissionEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player tries to toggle a single {@link PlateActivator} flag on
 * a plate. Carries the target flag plus the desired enabled state.
 */
public class PlayerTryToTogglePressurePlateActivatorEvent extends ABeforeActionPermissionEvent implements IPlayerEvent, IComponentLEEvent {

    /**
     * Bukkit needs each event class to expose one shared handler list, through both the static
     * getHandlerList and the instance getHandlers. Both return this field.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final CubePressurePlate plate;
    private final PlateActivator activator;
    /**
     * True when the player asks for the activator to be enabled on the plate, false when asking to
     * disable it.
     */
    private final boolean enabling;

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public PlayerTryToTogglePressurePlateActivatorEvent(Player player, CubePressurePlate plate, PlateActivator activator, boolean enabling) {
        this.player = player;
        this.plate = plate;
        this.activator = activator;
        this.enabling = enabling;
    }

    @Override
    public IComponent getComponent() {
        return plate;
    }

    public CubePressurePlate getPlate() {
        return plate;
    }

    public PlateActivator getActivator() {
        return activator;
    }

    public boolean isEnabling() {
        return enabling;
    }

    @Override
    public Player getPlayer() {
        return player;
    }
}
