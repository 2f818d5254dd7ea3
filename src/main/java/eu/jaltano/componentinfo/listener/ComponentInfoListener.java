/*
 * Reacts to right-clicks, in the air or on a block, made with the info item while the
 * component_info config flag is on. It finds the area at the player's feet. When that area has
 * component info enabled, it passes the player and the area to the controller.
 */
package eu.jaltano.componentinfo.listener;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.Area;
import eu.jaltano.area.exception.NoAreaFoundException;
import eu.jaltano.area.service.area.AreaQueryService;
import eu.jaltano.common.items.Item;
import eu.jaltano.common.items.ItemsFactory;
import eu.jaltano.componentinfo.controller.ComponentInfoController;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * A right-click with the info item inside an area whose component info is on asks what the
 * player looks at.
 */
public final class ComponentInfoListener implements Listener {

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // && binds tighter than ||, so the first line reads as "neither right-click action". The
        // null check on the item comes before getSimilarItem is called on it.
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK
                || event.getItem() == null
                || ItemsFactory.getInstance().getSimilarItem(event.getItem()) != Item.INFO_ITEM
                || !JaltaNoPlugin.getInstance().getConfig().getBoolean("component_info")) {
            return;
        }
        Area area;
        try {
            // Uses the player's location, not the clicked block. A player outside every area is
            // ignored, with the exception swallowed.
            area = AreaQueryService.getInstance().findAndLoadAreaByLocation(event.getPlayer().getLocation());
        } catch (NoAreaFoundException e) {
            return;
        }
        if (area.isComponentInfoEnabled()) {
            ComponentInfoController.handleInfoRequest(event.getPlayer(), area);
        }
    }
}
