/*
 * Pre-action permission event fired when a player tries to set a component's edit right to a new
 * value. It carries only the requested value, not the current one; ComponentEditRightChangedEvent
 * in the same package holds both the old and new values.
 */
package eu.jaltano.component.event;

import eu.jaltano.common.event.IComponentLEEvent;
import eu.jaltano.component.IComponent;
import eu.jaltano.component.rights.EditRight;
import eu.jaltano.permission.event.ABeforeActionPermissionEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Pre-action event fired when a player tries to change the edit-right value of a
 * component.
 */
public class PlayerTryToChangeComponentEditRightEvent extends ABeforeActionPermissionEvent implements IPlayerEvent, IComponentLEEvent {

    /**
     * Shared handler list returned by both the static and the instance accessor, as Bukkit event
     * registration requires.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final IComponent component;
    private final EditRight editRight;
    /**
     * Boxed and stored as given, because the constructor performs no null check; listeners should
     * test it before unboxing.
     */
    private final Boolean newValue;

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public PlayerTryToChangeComponentEditRightEvent(Player player, IComponent component, EditRight editRight, Boolean newValue) {
        this.player = player;
        this.component = component;
        this.editRight = editRight;
        this.newValue = newValue;
    }

    @Override
    public Player getPlayer() {
        return player;
    }

    @Override
    public IComponent getComponent() {
        return component;
    }

    public EditRight getEditRight() {
        return editRight;
    }

    public Boolean getNewValue() {
        return newValue;
    }
}
