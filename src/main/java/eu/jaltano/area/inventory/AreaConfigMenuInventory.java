/*
 * Builds an area's settings menu as two rows of items and reacts to clicks on them. getLore reads
 * the area's state on every call rather than caching it. Clicks are refused without the EDIT
 * permission. Edit right items hand off to a confirmation inventory. The checkpoint items go
 * through AreaCheckpointController and the component info item through AreaConfigurationService,
 * after which the menu refreshes.
 */
package eu.jaltano.area.inventory;

import eu.jaltano.area.Area;
import eu.jaltano.area.controller.AreaCheckpointController;
import eu.jaltano.area.service.area.AreaConfigurationService;
import eu.jaltano.common.inventory.AOpenableInventory;
import eu.jaltano.common.inventory.InventoryType;
import eu.jaltano.common.items.Item;
import eu.jaltano.common.message.TranslationUtils;
import eu.jaltano.component.IComponent;
import eu.jaltano.permission.Permission;
import eu.jaltano.player.LEPlayer;

import java.util.List;

import org.bukkit.Location;

/**
 * The configuration screen of an area: the area's edit rights on each component type, its
 * checkpoint and its component info switch. A click on an edit right asks how to apply its
 * other value.
 */
public final class AreaConfigMenuInventory extends AOpenableInventory {

    private final Area area;

    public AreaConfigMenuInventory(LEPlayer player, Area area) {
        super(player, "items.area_config_menu.name");
        this.area = area;
    }

    @Override
    protected List<List<Item>> getOpenableInventory() {
        return List.of(
                List.of(Item.AREA_EDIT_RIGHT_MIRROR_SUPPORT_ROTATE_H,
                        Item.AREA_EDIT_RIGHT_MIRROR_SUPPORT_ROTATE_V,
                        Item.AREA_EDIT_RIGHT_MIRROR_SUPPORT_HANDLE_MIRROR,
                        Item.AREA_EDIT_RIGHT_LASER_SENDER_ROTATE_H,
                        Item.AREA_EDIT_RIGHT_LASER_SENDER_ROTATE_V,
                        Item.AREA_EDIT_RIGHT_LASER_RECEIVER_ROTATE_H,
                        Item.AREA_EDIT_RIGHT_LASER_RECEIVER_ROTATE_V,
                        Item.AREA_EDIT_RIGHT_CONCENTRATOR_ROTATE_H,
                        Item.AREA_EDIT_RIGHT_CONCENTRATOR_ROTATE_V),
                List.of(Item.AREA_EDIT_RIGHT_ATTRACTION_REPULSION_SPHERE_RESIZE,
                        Item.EMPTY,
                        Item.AREA_CHECKPOINT_DEFINE,
                        Item.AREA_CHECKPOINT_DELETE,
                        Item.EMPTY,
                        Item.AREA_COMPONENT_INFO_TOGGLE));
    }

    @Override
    protected List<String> getLore(Item item) {
        // Any item with an edit right shows whether the area allows that right for the item's
        // component type. Other items fall through to the switch.
        if (item.getEditRight() != null) {
            boolean allowed = area.isPlayerEditRightAllowed(item.getComponentType(), item.getEditRight());
            return List.of(tr(allowed ? "items.area_config_menu.allowed" : "items.area_config_menu.not_allowed"));
        }
        Location checkpoint = area.getAreaCheckpointLocation();
        return switch (item) {
            case AREA_CHECKPOINT_DEFINE -> List.of(checkpoint == null ? tr("messages.area_info.no_checkpoint")
                    : tr("messages.area_info.checkpoint", String.format("%.1f, %.1f, %.1f", checkpoint.getX(), checkpoint.getY(), checkpoint.getZ())));
            case AREA_COMPONENT_INFO_TOGGLE -> List.of(tr(area.isComponentInfoEnabled() ? "messages.activated" : "messages.deactivated"));
            // Items with no extra lore, including the checkpoint delete item and the EMPTY slots,
            // get an empty list.
            default -> List.of();
        };
    }

    private String tr(String code, Object... args) {
        return TranslationUtils.getTranslation(player.getBukkitPlayer(), code, args);
    }

    @Override
    public void onClick(Item item) {
        // The check runs before anything else, so a viewer without EDIT changes nothing.
        if (!checkPermissionClearInvAndSendMessageOnFail(Permission.EDIT)) {
            return;
        }
        if (item.getEditRight() != null) {
            // The confirmation inventory gets the inverse of the current right, so a right that is
            // now allowed is offered as not allowed.
            boolean newValue = !area.isPlayerEditRightAllowed(item.getComponentType(), item.getEditRight());
            player.getInventoryManager().openLEInventory(new AreaEditRightPropagationConfirmationInventory(
                    player, area, item.getComponentType(), item.getEditRight(), newValue));
            // Returns before the refresh below, because nothing on the area has changed at this
            // point.
            return;
        }
        switch (item) {
            case AREA_CHECKPOINT_DEFINE -> AreaCheckpointController.defineCheckpoint(player, area);
            case AREA_CHECKPOINT_DELETE -> AreaCheckpointController.deleteCheckpoint(player, area);
            // Passes the negated current flag, so each click flips component info on or off.
            case AREA_COMPONENT_INFO_TOGGLE -> AreaConfigurationService.getInstance()
                    .toggleComponentInfoEnabled(area, !area.isComponentInfoEnabled());
            default -> {
                return;
            }
        }
        refresh();
    }

    @Override
    public boolean contains(Item item) {
        // EMPTY is excluded even though it appears in the layout, so filler slots do not count as
        // part of this menu.
        return item != Item.EMPTY && getOpenableInventory().stream().anyMatch(row -> row.contains(item));
    }

    @Override
    public InventoryType getType() {
        return InventoryType.AREA_CONFIG_MENU;
    }

    @Override
    public IComponent getComponent() {
        // Null, because this menu belongs to an area rather than to one component.
        return null;
    }

    @Override
    public Area getArea() {
        return area;
    }
}
