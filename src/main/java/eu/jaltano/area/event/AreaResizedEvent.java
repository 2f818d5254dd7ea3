/*
 * Carries the details of a finished area resize to Bukkit listeners: the area and its old and new
 * minimum and maximum corner locations, all fixed in the constructor and read through getters. One
 * static handler list is returned by both the static getHandlerList and the instance getHandlers,
 * so every instance reaches the same registered listeners.
 */
package eu.jaltano.area.event;

import eu.jaltano.area.Area;
import eu.jaltano.common.event.AAfterActionEvent;
import eu.jaltano.common.event.IAreaEvent;

import org.bukkit.Location;
import org.bukkit.event.HandlerList;

/**
 * Is called after an area is resized
 */
public class AreaResizedEvent extends AAfterActionEvent implements IAreaEvent {

    private static final HandlerList HANDLERS = new HandlerList();

    /**
     * Bukkit looks up this static method by reflection when listeners register for this event
     * class, so it must stay public and static.
     */
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    private final Area area;
    private final Location oldMinLocation;
    private final Location oldMaxLocation;
    private final Location newMinLocation;
    private final Location newMaxLocation;

    /**
     * The four corners are stored exactly as passed, with no check that each minimum lies below
     * its maximum.
     */
    public AreaResizedEvent(Area area, Location oldMinLocation, Location oldMaxLocation, Location newMinLocation, Location newMaxLocation) {
        this.area = area;
        this.oldMinLocation = oldMinLocation;
        this.oldMaxLocation = oldMaxLocation;
        this.newMinLocation = newMinLocation;
        this.newMaxLocation = newMaxLocation;
    }

    @Override
    public Area getArea() {
        return area;
    }

    public Location getOldMinLocation() {
        return oldMinLocation;
    }

    public Location getOldMaxLocation() {
        return oldMaxLocation;
    }

    public Location getNewMinLocation() {
        return newMinLocation;
    }

    public Location getNewMaxLocation() {
        return newMaxLocation;
    }
}
