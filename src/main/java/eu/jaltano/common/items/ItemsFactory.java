package eu.jaltano.common.items;

import eu.jaltano.common.message.TranslationUtils;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Makes the item stacks of the plug-in's items, named for a player, and tells which item a stack
 * is: one of the same material with the same name.
 */
public final class ItemsFactory {

    private static ItemsFactory instance;

    private ItemsFactory() {
    }

    public static ItemsFactory getInstance() {
        if (instance == null) {
            instance = new ItemsFactory();
        }
        return instance;
    }

    /**
     * The item's stack, with its name and lore; an AIR stack for EMPTY.
     */
    public ItemStack getItemStack(Item item, Player player) {
        ItemStack itemStack = new ItemStack(item.getMaterial());
        ItemMeta meta = itemStack.getItemMeta();
        // AIR has no meta, so EMPTY's stack goes back bare and unnamed.
        if (meta == null) {
            return itemStack;
        }
        meta.setDisplayName(TranslationUtils.getTranslation(player, item.getNameCode()));
        String lore = TranslationUtils.getTranslation(player, item.getLoreCode());
        // A key missing from the language file comes back as it is: the item has no lore.
        if (!lore.equals(item.getLoreCode())) {
            meta.setLore(List.of(lore));
        }
        itemStack.setItemMeta(meta);
        return itemStack;
    }

    /**
     * The plug-in's item that the stack is, whatever its amount and lore; null when it is none.
     */
    public Item getSimilarItem(ItemStack itemStack) {
        // A stack with no display name is never one of the plug-in's items.
        ItemMeta meta = itemStack.getItemMeta();
        if (meta == null || !meta.hasDisplayName()) {
            return null;
        }
        // The first match in declaration order wins.
        for (Item item : Item.values()) {
            if (item.getMaterial() == itemStack.getType()
                    && meta.getDisplayName().equals(TranslationUtils.getTranslation(null, item.getNameCode()))) {
                return item;
            }
        }
        return null;
    }
}
