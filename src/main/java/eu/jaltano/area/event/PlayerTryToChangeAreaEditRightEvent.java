/*
 * Before-action permission event raised when a player attempts to set an area-level edit right,
 * before the change is applied. It carries the player, area, component type, right, requested
 * value and propagation mode. Unlike AreaEditRightChangedEvent, it has no old value, only the
 * requested one. Implementing both IPlayerEvent and IAreaEvent lets listeners written against
 * either interface read the player or the area.
 */
package eu.jaltano.area.event;

import eu.jaltano.area.Area;
import eu.jaltano.common.event.IAreaEvent;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.component.event.IPlayerEvent;
import eu.jaltano.component.rights.EditRight;
import eu.jaltano.component.rights.PropagationMode;
import eu.jaltano.permission.event.ABeforeActionPermissionEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player tries to grant or revoke an area-level component edit
 * right.
 */
public class PlayerTryToChangeAreaEditRightEvent extends ABeforeActionPermissionEvent implements IPlayerEvent, IAreaEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    private final Player player;
    private final Area area;
    private final ComponentType componentType;
    private final EditRight editRight;
    /**
     * true requests a grant and false requests a revoke. The right's current value is not recorded
     * in this event.
     */
    private final boolean newValue;
    private final PropagationMode propagationMode;

    public PlayerTryToChangeAreaEditRightEvent(Player player, Area area, ComponentType componentType,
                                               EditRight editRight, boolean newValue, PropagationMode propagationMode) {
        this.player = player;
        this.area = area;
        this.componentType = componentType;
        this.editRight = editRight;
        this.newValue = newValue;
        this.propagationMode = propagationMode;
    }

    public PropagationMode getPropagationMode() {
        return propagationMode;
    }

    @Override
    public Player getPlayer() {
        return player;
    }

    @Override
    public Area getArea() {
        return area;
    }

    public ComponentType getComponentType() {
        return componentType;
    }

    public EditRight getEditRight() {
        return editRight;
    }

    public boolean getNewValue() {
        return newValue;
    }
}
