package eu.jaltano.area.event;

import eu.jaltano.common.event.AAfterActionEvent;

import java.util.Set;

import org.bukkit.event.HandlerList;

/**
 * Fired after areas were unloaded. Bukkit looks up listeners through the static getHandlerList, so
 * both accessors return the same list.
 */
public class WorldAreasUnloadedEvent extends AAfterActionEvent {

    private static final HandlerList HANDLERS = new HandlerList();

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    private final Set<Integer> unloadedAreaIds;

    public WorldAreasUnloadedEvent(Set<Integer> unloadedAreaIds) {
        // The caller's set is kept as is, not copied.
        this.unloadedAreaIds = unloadedAreaIds;
    }

    /**
     * Gets the ids of the areas that have been unloaded.
     *
     * @return The ids of the unloaded areas.
     */
    public Set<Integer> getUnloadedAreaIds() {
        return unloadedAreaIds;
    }
}
