package eu.jaltano.component.portal.listener;

import eu.jaltano.area.UnloadedArea;
import eu.jaltano.area.manager.AreaManager;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.common.items.Item;
import eu.jaltano.common.items.ItemsFactory;
import eu.jaltano.component.mirrorchest.MirrorChest;
import eu.jaltano.component.portal.PortalController;

import java.util.Arrays;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * A right-click on a block with the portal gun opens a portal on the face clicked; one on a mirror
 * chest that gives a portal gun gives it to a player who has none.
 */
public final class PortalGunListener implements Listener {

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Only right-clicks on a block count, so the clicked block is non-null below.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        Player player = event.getPlayer();
        Block block = event.getClickedBlock();
        // The gun is checked first: right-clicking a portal-gun chest while holding the gun opens
        // a portal rather than giving a gun.
        if (isPortalGun(event.getItem())) {
            // Cancelling stops the block's own use, such as opening a chest.
            event.setCancelled(true);
            PortalController.placePortal(player, block, event.getBlockFace());
        } else if (isPortalGunChest(block)) {
            event.setCancelled(true);
            // Inventory slots may be null, and isPortalGun returns false for them. A gun is given
            // only to a player holding none. Leftovers from addItem are not used, so a full
            // inventory gets no gun.
            if (Arrays.stream(player.getInventory().getContents()).noneMatch(PortalGunListener::isPortalGun)) {
                player.getInventory().addItem(ItemsFactory.getInstance().getItemStack(Item.PORTAL_GUN, player));
            }
        }
    }

    private static boolean isPortalGun(ItemStack item) {
        return item != null && ItemsFactory.getInstance().getSimilarItem(item) == Item.PORTAL_GUN;
    }

    /**
     * Whether the block is a mirror chest, of a loaded area, that gives a portal gun.
     */
    private static boolean isPortalGunChest(Block block) {
        // A location outside every area, or in an area that isn't loaded, gives false. The cast
        // relies on every MIRROR_CHEST component being a MirrorChest. Chests are matched by block,
        // not by exact location.
        return AreaManager.getInstance().findUnloadedAreaByLocation(block.getLocation())
                .filter(UnloadedArea::isLoaded)
                .map(area -> area.getLoadedArea().getComponents(ComponentType.MIRROR_CHEST).stream()
                        .anyMatch(chest -> ((MirrorChest) chest).isPortalGunEnabled()
                                && chest.getComponentLocation().getBlock().equals(block)))
                .orElse(false);
    }
}
