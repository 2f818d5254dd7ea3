package eu.jaltano.area.reset;

import eu.jaltano.area.event.AreaDeactivatedEvent;
import eu.jaltano.area.event.PlayersCountChangeEvent;
import eu.jaltano.common.items.Item;
import eu.jaltano.common.items.ItemsFactory;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Connects the area reset to the server: frozen players can't move, a right-click with the reset
 * item asks for a reset, a vote ends when the players of its area change or the area stops, and a
 * player who left during a reset gets the game mode back when joining again.
 */
public class AreaResetListener implements Listener {

    /**
     * Moves already cancelled elsewhere skip this check. Cancelling a move keeps a frozen player
     * in place.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlayerMove(PlayerMoveEvent event) {
        if (AreaResetService.getInstance().isMovementFrozen(event.getPlayer().getUniqueId())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Both right-click actions count. getItem is null for an empty hand, so it is checked
        // before getSimilarItem.
        if ((event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK)
                && event.getItem() != null
                && ItemsFactory.getInstance().getSimilarItem(event.getItem()) == Item.AREA_RESET) {
            AreaResetConfirmationManager.getInstance().onItemClick(event.getPlayer());
        }
    }

    @EventHandler
    public void onPlayersCountChange(PlayersCountChangeEvent event) {
        // Any change in the player count of an area goes to the vote manager as a roster change.
        AreaResetVoteManager.getInstance().onRosterChanged(event.getArea().getAreaId());
    }

    @EventHandler
    public void onAreaDeactivated(AreaDeactivatedEvent event) {
        AreaResetVoteManager.getInstance().onAreaDeactivated(event.getArea().getAreaId());
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Runs on every join and does nothing when no game mode is stored for the player.
        PlayerGamemodeResetStore.getInstance().restore(event.getPlayer());
    }
}
