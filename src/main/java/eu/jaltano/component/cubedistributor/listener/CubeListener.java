package eu.jaltano.component.cubedistributor.listener;

import eu.jaltano.common.items.Item;
import eu.jaltano.common.items.ItemsFactory;
import eu.jaltano.component.cubedistributor.CubeManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * A player with empty hands picks up the cube right-clicked, and puts it down on the block where
 * the player stands with a right-click while holding the cube item.
 */
public final class CubeListener implements Listener {

    @EventHandler
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
        Player player = event.getPlayer();
        CubeManager cubeManager = CubeManager.getInstance();
        // A player already holding a cube cannot pick up another, keeping at most one per player.
        if (cubeManager.findHeldBy(player.getUniqueId()).isEmpty()) {
            cubeManager.findByClickedEntity(event.getRightClicked())
                    .ifPresent(cube -> cubeManager.pickUp(cube, player));
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Only right-clicks with the cube item go on. Left-clicks and other items are left alone.
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK
                || event.getItem() == null
                || ItemsFactory.getInstance().getSimilarItem(event.getItem()) != Item.CUBE) {
            return;
        }
        // The cube item is a block: it is not placed.
        event.setCancelled(true);
        // The click is cancelled even when the player holds no cube, so a cube item is never
        // placed.
        CubeManager.getInstance().findHeldBy(event.getPlayer().getUniqueId())
                .ifPresent(cube -> CubeManager.getInstance().drop(cube, event.getPlayer()));
    }
}
