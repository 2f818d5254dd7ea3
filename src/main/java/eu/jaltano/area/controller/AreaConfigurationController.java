package eu.jaltano.area.controller;

import eu.jaltano.area.Area;
import eu.jaltano.area.event.PlayerTryToChangeAreaEditRightEvent;
import eu.jaltano.area.exception.NoAreaFoundException;
import eu.jaltano.area.inventory.AreaConfigMenuInventory;
import eu.jaltano.area.service.area.AreaConfigurationService;
import eu.jaltano.area.service.area.AreaQueryService;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.common.message.TranslationUtils;
import eu.jaltano.component.rights.EditRight;
import eu.jaltano.component.rights.PropagationMode;
import eu.jaltano.player.LEPlayer;

import org.bukkit.Bukkit;

/**
 * Static entry points for configuring an area: its configuration screen and its edit rights.
 */
public class AreaConfigurationController {

    /**
     * Only static entry points, so it is never instantiated.
     */
    private AreaConfigurationController() {
    }

    /**
     * Opens the configuration screen of the area the player stands in.
     */
    public static void openConfigMenu(LEPlayer player) {
        Area area;
        try {
            // When the player stands in no area, they get the error message and no menu opens.
            area = AreaQueryService.getInstance().findAndLoadAreaByLocation(player.getBukkitPlayer().getLocation());
        } catch (NoAreaFoundException e) {
            TranslationUtils.sendExceptionMessage(player.getBukkitPlayer(), e);
            return;
        }
        player.getInventoryManager().openLEInventory(new AreaConfigMenuInventory(player, area));
    }

    /**
     * Sets an edit right of the area unless a listener cancels the change.
     */
    public static void setEditRight(LEPlayer player, Area area, ComponentType componentType, EditRight editRight,
            boolean newValue, PropagationMode mode) {
        PlayerTryToChangeAreaEditRightEvent event = new PlayerTryToChangeAreaEditRightEvent(
                player.getBukkitPlayer(), area, componentType, editRight, newValue, mode);
        // Fired before any change, so a listener can cancel it.
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            // A cancelled change leaves the area as it was, and this method sends no message.
            return;
        }
        AreaConfigurationService.getInstance().setEditRight(area, componentType, editRight, newValue, mode);
    }
}
