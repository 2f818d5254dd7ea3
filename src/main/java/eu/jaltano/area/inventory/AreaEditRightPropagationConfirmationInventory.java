/*
 * Builds a two-row confirmation menu for changing one area edit right for one component type. It
 * shows impact counts from AreaConfigurationService as lore, and on click it applies the change
 * through AreaConfigurationController.setEditRight with the chosen PropagationMode. The
 * constructor records the right's current value. onClick first checks the EDIT permission and then
 * compares that recorded value with the live one, dropping the change with a warning and a message
 * if they differ. Cancel, a stale value and a successful apply each reopen
 * AreaConfigMenuInventory.
 */
package eu.jaltano.area.inventory;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.Area;
import eu.jaltano.area.controller.AreaConfigurationController;
import eu.jaltano.area.service.area.AreaConfigurationService;
import eu.jaltano.common.inventory.AOpenableInventory;
import eu.jaltano.common.inventory.InventoryType;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.common.items.Item;
import eu.jaltano.common.message.TranslationUtils;
import eu.jaltano.component.IComponent;
import eu.jaltano.component.rights.EditRight;
import eu.jaltano.component.rights.EditRightPropagationCounts;
import eu.jaltano.component.rights.PropagationMode;
import eu.jaltano.permission.Permission;
import eu.jaltano.player.LEPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Lets a player choose how an area edit right change propagates: to the existing components
 * or only to components created afterwards.
 */
public final class AreaEditRightPropagationConfirmationInventory extends AOpenableInventory {

    /**
     * Slot indices used by prependLore, matching the layout when each row holds nine slots: header
     * at row 0 column 1 gives 1, apply at row 1 column 0 gives 9, and future-only at row 1 column
     * 2 gives 11. Moving an item in getOpenableInventory means these must change too.
     */
    private static final int HEADER_SLOT = 1;
    private static final int APPLY_TO_EXISTING_SLOT = 9;
    private static final int FUTURE_ONLY_SLOT = 11;

    private final Area area;
    private final ComponentType componentType;
    private final EditRight editRight;
    private final boolean newValue;
    /**
     * The value observed when this inventory was created; re-checked on click to detect a
     * change made meanwhile.
     */
    private final boolean expectedOldValue;

    public AreaEditRightPropagationConfirmationInventory(LEPlayer player, Area area, ComponentType componentType, EditRight editRight, boolean newValue) {
        super(player, "items.area_edit_right_propagation_header.name");
        this.area = area;
        this.componentType = componentType;
        this.editRight = editRight;
        this.newValue = newValue;
        // Read here, before any click, so that onClick can compare it with the value current at
        // click time.
        this.expectedOldValue = area.isPlayerEditRightAllowed(componentType, editRight);
    }

    @Override
    protected List<List<Item>> getOpenableInventory() {
        List<List<Item>> inv = new ArrayList<>();

        // The leading EMPTY puts the header in the second slot of the first row, which HEADER_SLOT
        // relies on.
        ArrayList<Item> headerLine = new ArrayList<>(Arrays.asList(
                            Item.EMPTY,
                            Item.AREA_EDIT_RIGHT_PROPAGATION_HEADER));
        inv.add(headerLine);

        ArrayList<Item> actionsLine = new ArrayList<>(Arrays.asList(
                            Item.AREA_EDIT_RIGHT_APPLY_TO_EXISTING,
                            Item.EMPTY,
                            Item.AREA_EDIT_RIGHT_FUTURE_ONLY,
                            Item.EMPTY,
                            Item.AREA_EDIT_RIGHT_PROPAGATION_CANCEL));
        inv.add(actionsLine);

        return inv;
    }

    @Override
    public ItemStack[] getContents() {
        // Counts are fetched on every call, so the lore reflects the area's state when the
        // contents are built rather than when the menu was constructed.
        ItemStack[] contents = super.getContents();
        EditRightPropagationCounts counts = AreaConfigurationService.getInstance()
                .countEditRightPropagation(area, componentType, editRight, newValue);
        prependLore(contents, HEADER_SLOT, "items.area_edit_right_propagation_header.counts_lore", counts.total(), counts.overriding());
        prependLore(contents, APPLY_TO_EXISTING_SLOT, "items.area_edit_right_apply_to_existing.impact_lore", counts.effectiveChanges(), counts.overriding());
        prependLore(contents, FUTURE_ONLY_SLOT, "items.area_edit_right_future_only.impact_lore", counts.inheriting());
        return contents;
    }

    /**
     * Prepends a translated lore line to the item stored at slot.
     */
    private void prependLore(ItemStack[] contents, int slot, String translationCode, Object... args) {
        ItemStack itemStack = contents[slot];
        // An empty slot or an item without meta is left unchanged instead of failing.
        if (itemStack == null) {
            return;
        }
        ItemMeta meta = itemStack.getItemMeta();
        if (meta == null) {
            return;
        }
        // A missing lore starts from an empty list, and inserting at index 0 places the count line
        // above any existing lore.
        List<String> lore = meta.getLore() == null ? new ArrayList<>() : new ArrayList<>(meta.getLore());
        lore.add(0, TranslationUtils.getTranslation(player.getBukkitPlayer(), translationCode, args));
        meta.setLore(lore);
        // The edited meta has to be set back on the stack for the new lore to show.
        itemStack.setItemMeta(meta);
    }

    @Override
    public void onClick(Item item) {
        // Permission is checked before anything else, cancel included.
        if (!checkPermissionClearInvAndSendMessageOnFail(Permission.EDIT)) {
            return;
        }

        if (item == Item.AREA_EDIT_RIGHT_PROPAGATION_CANCEL) {
            back();
            return;
        }

        // Any other item, such as the header, maps to null, and the click is then ignored without
        // leaving the menu.
        PropagationMode mode = switch (item) {
            case AREA_EDIT_RIGHT_APPLY_TO_EXISTING -> PropagationMode.APPLY_TO_EXISTING;
            case AREA_EDIT_RIGHT_FUTURE_ONLY -> PropagationMode.FUTURE_ONLY;
            default -> null;
        };
        if (mode == null) {
            return;
        }

        // Context was observed when the inventory was created: the right may have been
        // changed meanwhile.
        if (area.isPlayerEditRightAllowed(componentType, editRight) != expectedOldValue) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().warning(
                    "Area {0}: the edit right {1}/{2} changed while a propagation window was open.",
                    String.valueOf(area.getAreaId()), componentType.name(), editRight.name());
            TranslationUtils.sendTranslatedMessage(player.getBukkitPlayer(), "messages.area_edit_right_changed_meanwhile");
            back();
            return;
        }

        // Applies the newValue captured at construction with the chosen mode, then returns to the
        // area configuration menu.
        AreaConfigurationController.setEditRight(player, area, componentType, editRight, newValue, mode);
        back();
    }

    private void back() {
        player.getInventoryManager().openLEInventory(new AreaConfigMenuInventory(player, area));
    }

    @Override
    public boolean contains(Item item) {
        // Only the four menu items count as contained; EMPTY does not.
        return new ArrayList<>(Arrays.asList(
                Item.AREA_EDIT_RIGHT_PROPAGATION_HEADER,
                Item.AREA_EDIT_RIGHT_APPLY_TO_EXISTING,
                Item.AREA_EDIT_RIGHT_FUTURE_ONLY,
                Item.AREA_EDIT_RIGHT_PROPAGATION_CANCEL
        )).contains(item);
    }

    @Override
    public InventoryType getType() {
        return InventoryType.AREA_EDIT_RIGHT_PROPAGATION_CONFIRM;
    }

    @Override
    public IComponent getComponent() {
        // The menu works on an area rather than a single component, so it has no component to
        // return.
        return null;
    }

    @Override
    public Area getArea() {
        return area;
    }
}
