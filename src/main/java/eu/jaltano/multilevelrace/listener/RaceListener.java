package eu.jaltano.multilevelrace.listener;

import eu.jaltano.multilevelrace.controller.RaceExitTeleporterController;
import eu.jaltano.multilevelrace.service.ExitTeleporterWandFactory;
import eu.jaltano.multilevelrace.service.RaceRunService;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * A right-click with the exit teleporter wand sets an exit teleporter; a player of a run who
 * moves onto an exit teleporter goes on through it.
 */
public final class RaceListener implements Listener {

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Right clicks both in the air and on a block count, so the wand works without aiming at a
        // block.
        if ((event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK)
                && ExitTeleporterWandFactory.isWand(event.getItem())) {
            RaceExitTeleporterController.onWandRightClick(event.getPlayer(), event.getItem());
        }
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        // This runs on every move of every player. A non-null destination replaces where the move
        // ends.
        Location destination = RaceRunService.getInstance().onMove(event.getPlayer(), event.getTo());
        if (destination != null) {
            event.setTo(destination);
        }
    }
}
