package eu.jaltano.multilevelrace.service;

import eu.jaltano.common.items.Item;
import eu.jaltano.common.items.ItemsFactory;
import eu.jaltano.multilevelrace.Build;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The exit teleporter wand: the plug-in's item whose lore is the name of the build it sets the
 * exit teleporters of.
 */
public final class ExitTeleporterWandFactory {

    private ExitTeleporterWandFactory() {
    }

    public static ItemStack create(Build build, Player admin) {
        ItemStack wand = ItemsFactory.getInstance().getItemStack(Item.RACE_EXIT_TELEPORTER_WAND, admin);
        ItemMeta meta = wand.getItemMeta();
        // The lore becomes one line, the build name, which readBoundBuildName reads back.
        meta.setLore(List.of(build.getName()));
        wand.setItemMeta(meta);
        return wand;
    }

    public static boolean isWand(ItemStack stack) {
        // A wand is recognised by its item, not by its lore.
        return stack != null && ItemsFactory.getInstance().getSimilarItem(stack) == Item.RACE_EXIT_TELEPORTER_WAND;
    }

    /**
     * Null for a stack that is not a wand or names no build.
     */
    public static String readBoundBuildName(ItemStack stack) {
        List<String> lore = isWand(stack) ? stack.getItemMeta().getLore() : null;
        // The name may belong to no build any more. requireByName then throws.
        return lore == null || lore.isEmpty() ? null : lore.get(0);
    }
}
