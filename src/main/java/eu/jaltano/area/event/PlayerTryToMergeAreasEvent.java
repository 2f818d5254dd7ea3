/*
 * Before-action Bukkit event raised ahead of merging two areas: the survivor, which is kept, and
 * the absorbed area. It identifies both areas by integer id and carries each one's min and max
 * corners. The player may be null, so the event can describe a merge with no acting player. Apart
 * from cancelReason, every field is final and set once in the constructor.
 */
package eu.jaltano.area.event;

import eu.jaltano.common.event.ABeforeActionEvent;

import javax.annotation.Nullable;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerTryToMergeAreasEvent extends ABeforeActionEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    @Nullable
    private final Player player;
    private final int survivorAreaId;
    private final int absorbedAreaId;
    private final Location survivorMinLocation;
    private final Location survivorMaxLocation;
    private final Location absorbedMinLocation;
    private final Location absorbedMaxLocation;
    /**
     * The only mutable field. It stays null unless a listener sets it, and setting null clears a
     * reason stored earlier.
     */
    @Nullable
    private String cancelReason;

    public PlayerTryToMergeAreasEvent(@Nullable Player player, int survivorAreaId, int absorbedAreaId,
            Location survivorMinLocation, Location survivorMaxLocation,
            Location absorbedMinLocation, Location absorbedMaxLocation) {
        this.player = player;
        this.survivorAreaId = survivorAreaId;
        this.absorbedAreaId = absorbedAreaId;
        this.survivorMinLocation = survivorMinLocation;
        this.survivorMaxLocation = survivorMaxLocation;
        this.absorbedMinLocation = absorbedMinLocation;
        this.absorbedMaxLocation = absorbedMaxLocation;
    }

    @Nullable
    public Player getPlayer() {
        return player;
    }

    public int getSurvivorAreaId() {
        return survivorAreaId;
    }

    public int getAbsorbedAreaId() {
        return absorbedAreaId;
    }

    public Location getSurvivorMinLocation() {
        return survivorMinLocation;
    }

    public Location getSurvivorMaxLocation() {
        return survivorMaxLocation;
    }

    public Location getAbsorbedMinLocation() {
        return absorbedMinLocation;
    }

    public Location getAbsorbedMaxLocation() {
        return absorbedMaxLocation;
    }

    @Nullable
    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(@Nullable String cancelReason) {
        this.cancelReason = cancelReason;
    }
}
