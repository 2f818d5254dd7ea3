package eu.jaltano.componentinfo.controller;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.Area;
import eu.jaltano.common.dependency.mapengine.MapEngineIntegration;
import eu.jaltano.common.items.Item;
import eu.jaltano.common.items.ItemsFactory;
import eu.jaltano.common.message.TranslationUtils;
import eu.jaltano.componentinfo.ComponentInfoTargetData;
import eu.jaltano.componentinfo.display.ComponentInfoDisplayManager;
import eu.jaltano.componentinfo.service.ComponentInfoChatService;
import eu.jaltano.componentinfo.service.ComponentInfoRayTracingService;

import java.util.Optional;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Entry point of the component info feature.
 *
 * <p>Checks the global feature flag, delivers the INFO item into the player's hotbar, and
 * handles info requests (ray-tracing, chat message, optional Map-Engine display). The Map-Engine
 * display is only shown when the soft dependency is available, so the chat portion of the
 * feature keeps working without it.
 *
 * <p>This controller is a stateless utility class.
 */
public final class ComponentInfoController {

    /**
     * Read once when the class is first loaded, so toggling component_info in the config takes
     * effect only after the class is loaded again; every call sees the same value.
     */
    private static final boolean COMPONENT_INFO_ENABLED =
            JaltaNoPlugin.getInstance().getConfig().getBoolean("component_info");

    private ComponentInfoController() {
        // utility
    }

    /**
     * Delivers the INFO item to {@code target} and sends feedback messages to {@code sender}.
     * When {@code component_info} is disabled in the configuration, the call still produces a
     * localized feedback message and never alters inventory.
     *
     * @param sender the command issuer (may differ from {@code target} when the caller passed a
     *               player argument)
     * @param target the player receiving / already holding the INFO item
     */
    public static void giveInfoItem(CommandSender sender, Player target) {
        // The disabled check runs before any inventory access, so a disabled feature never reads
        // or changes the target's inventory.
        if (!COMPONENT_INFO_ENABLED) {
            // Reference comparison: the sender counts as the target only when it is the very same
            // player object, which picks the self or the other-player message variant.
            if (target == sender) {
                TranslationUtils.sendTranslatedMessage(
                        sender,
                        "componentinfo.command.globally_disabled");
            } else {
                TranslationUtils.sendTranslatedMessage(
                        sender,
                        "componentinfo.command.globally_disabled_other",
                        target.getName());
            }
            return;
        }

        ItemsFactory itemsFactory = ItemsFactory.getInstance();
        ItemStack infoItem = itemsFactory.getItemStack(Item.INFO_ITEM, target);
        // The whole inventory is searched, not just the hotbar, so an INFO item stored in the main
        // inventory is found and moved instead of duplicated.
        int existingSlot = findInfoItemSlot(target, itemsFactory);
        int freeSlot = -1;
        // Scans the hotbar from slot 8 down to 0, so the rightmost empty slot wins; with slots 3
        // and 7 empty, freeSlot becomes 7.
        for (int slot = 8; slot >= 0; slot--) {
            // Only a null slot counts as free; any occupied slot is skipped.
            if (target.getInventory().getItem(slot) == null) {
                freeSlot = slot;
                break;
            }
        }

        if (existingSlot >= 0) {
            // Already in the inventory.
            if (existingSlot > 8) {
                // Outside the hotbar - move into a free hotbar slot, or refuse if the hotbar is full.
                if (freeSlot == -1) {
                    sendHotbarFull(sender, target);
                    return;
                }
                // The existing stack is copied into the free hotbar slot before its old slot is
                // cleared, so the item is never lost in between.
                target.getInventory().setItem(freeSlot, target.getInventory().getItem(existingSlot));
                target.getInventory().setItem(existingSlot, null);
                // From here existingSlot points into the hotbar, which setHeldItemSlot requires.
                existingSlot = freeSlot;
            }
            // Selecting the slot makes the item the one in hand, whether it was already in the
            // hotbar or was just moved.
            target.getInventory().setHeldItemSlot(existingSlot);
            if (target == sender) {
                TranslationUtils.sendTranslatedMessage(
                        sender,
                        "componentinfo.command.item_already_in_hotbar");
            } else {
                TranslationUtils.sendTranslatedMessage(
                        sender,
                        "componentinfo.command.item_already_in_hotbar_other",
                        target.getName());
            }
            return;
        }

        // Not in the inventory yet: place it in a free hotbar slot, or refuse if the hotbar is full.
        if (freeSlot == -1) {
            sendHotbarFull(sender, target);
            return;
        }

        target.getInventory().setItem(freeSlot, infoItem);
        target.getInventory().setHeldItemSlot(freeSlot);
        if (target == sender) {
            TranslationUtils.sendTranslatedMessage(
                    sender,
                    "componentinfo.command.item_given_to_self");
        } else {
            TranslationUtils.sendTranslatedMessage(
                    sender,
                    "componentinfo.command.item_given",
                    target.getName());
        }
    }

    /**
     * Returns the index of the first INFO item in the inventory contents, or -1 when there is
     * none; with several copies only the lowest index is used.
     */
    private static int findInfoItemSlot(Player target, ItemsFactory itemsFactory) {
        ItemStack[] contents = target.getInventory().getContents();
        for (int slot = 0; slot < contents.length; slot++) {
            ItemStack existing = contents[slot];
            // Matches by item type through the factory rather than by exact stack equality, so a
            // copy with changed amount or metadata is still recognised.
            if (existing != null && itemsFactory.getSimilarItem(existing) == Item.INFO_ITEM) {
                return slot;
            }
        }
        return -1;
    }

    private static void sendHotbarFull(CommandSender sender, Player target) {
        if (target == sender) {
            TranslationUtils.sendTranslatedMessage(
                    sender,
                    "componentinfo.command.hotbar_full");
        } else {
            TranslationUtils.sendTranslatedMessage(
                    sender,
                    "componentinfo.command.hotbar_full_other",
                    target.getName());
        }
    }

    /**
     * Handles an info request of a player. Resolves the target via ray-tracing, sends the chat
     * message, and (when the target has a laser color and Map-Engine is available) shows the
     * display.
     *
     * @param player the player requesting the info
     * @param area   the area the player is currently inside
     */
    public static void handleInfoRequest(Player player, Area area) {
        // An empty result means the ray-trace found no component in this area; the player is told
        // so and no chat message or display follows.
        Optional<ComponentInfoTargetData> result =
                ComponentInfoRayTracingService.getInstance().findTarget(player, area);
        if (result.isEmpty()) {
            TranslationUtils.sendTranslatedMessage(player, "componentinfo.no_target_found");
            return;
        }
        ComponentInfoTargetData target = result.get();

        Component message = ComponentInfoChatService.getInstance().buildChatMessage(target);
        try {
            // NoSuchMethodError is caught here because the Component overload of sendMessage may
            // be missing at runtime, which only surfaces when the call is linked.
            player.sendMessage(message);
        } catch (NoSuchMethodError e) {
            // Servers without Component support: fall back to plain text
            player.sendMessage(PlainTextComponentSerializer.plainText().serialize(message));
        }

        // The display needs a laser color, and it is skipped when Map-Engine is unavailable, while
        // the chat message above has already been sent in every case.
        if (target.laserColor() != null && MapEngineIntegration.getInstance().isAvailable()) {
            ComponentInfoDisplayManager.getInstance().show(player, target);
        }
    }
}
