package eu.jaltano.common.inventory;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Passes the clicks in the plug-in's screens to the screen; their items never move.
 */
public final class InventoryClickListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // event.getInventory() is the top inventory of the view, so a click in the player's own
        // half below a screen also lands here.
        if (!(event.getInventory().getHolder() instanceof AOpenableInventory screen)) {
            return;
        }
        // Cancelled before the screen reacts, so no item is taken or placed whatever the screen
        // does with the click.
        event.setCancelled(true);
        screen.onSlotClick(event.getRawSlot());
    }
}
