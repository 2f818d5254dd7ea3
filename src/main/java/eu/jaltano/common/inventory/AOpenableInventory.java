package eu.jaltano.common.inventory;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.Item;
import eu.jaltano.common.items.ItemsFactory;
import eu.jaltano.common.message.TranslationUtils;
import eu.jaltano.component.IComponent;
import eu.jaltano.permission.Permission;
import eu.jaltano.player.LEPlayer;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A chest screen of a player: rows of nine items, each shown as its item stack, named for the
 * player. A click on an item the screen contains goes to onClick.
 */
public abstract class AOpenableInventory implements InventoryHolder {

    /**
     * A Bukkit chest row holds nine slots.
     */
    private static final int ROW_SIZE = 9;

    protected final LEPlayer player;
    private final String titleCode;
    /**
     * Made on the first getInventory, not in the constructor, so subclass fields are already set
     * when getOpenableInventory runs.
     */
    private Inventory inventory;

    protected AOpenableInventory(LEPlayer player, String titleCode) {
        this.player = player;
        this.titleCode = titleCode;
    }

    /**
     * The rows of the screen, top to bottom; a row may hold fewer than nine items.
     */
    protected abstract List<List<Item>> getOpenableInventory();

    public abstract void onClick(Item item);

    public abstract boolean contains(Item item);

    public abstract InventoryType getType();

    public abstract IComponent getComponent();

    public abstract Area getArea();

    /**
     * Lines shown under the item's own lore; none by default.
     */
    protected List<String> getLore(Item item) {
        return List.of();
    }

    /**
     * The stacks of the screen by slot: the item of row r, column c is at r * 9 + c.
     */
    public ItemStack[] getContents() {
        List<List<Item>> rows = getOpenableInventory();
        // Always a multiple of nine, as Bukkit requires for chests. For example, 3 rows give 27
        // slots.
        ItemStack[] contents = new ItemStack[rows.size() * ROW_SIZE];
        for (int row = 0; row < rows.size(); row++) {
            for (int column = 0; column < rows.get(row).size(); column++) {
                Item item = rows.get(row).get(column);
                // Item.EMPTY is compared by identity, and its slot is left null, that is, empty.
                if (item != Item.EMPTY) {
                    // For example, row 2, column 4 goes to slot 2 * 9 + 4 = 22.
                    contents[row * ROW_SIZE + column] = getItemStack(item);
                }
            }
        }
        return contents;
    }

    private ItemStack getItemStack(Item item) {
        ItemStack itemStack = ItemsFactory.getInstance().getItemStack(item, player.getBukkitPlayer());
        List<String> extraLore = getLore(item);
        if (!extraLore.isEmpty()) {
            ItemMeta meta = itemStack.getItemMeta();
            // The stack's own lore comes first. It is copied into a new list, and a null lore
            // starts empty.
            List<String> lore = meta.getLore() == null ? new ArrayList<>() : new ArrayList<>(meta.getLore());
            lore.addAll(extraLore);
            meta.setLore(lore);
            // Bukkit's getItemMeta returns a copy, so the new lore shows only after it is set
            // back.
            itemStack.setItemMeta(meta);
        }
        return itemStack;
    }

    /**
     * The chest shown, made and filled on first use.
     */
    @Override
    public Inventory getInventory() {
        if (inventory == null) {
            ItemStack[] contents = getContents();
            // With this as holder, listeners can reach the screen from the inventory through
            // getHolder. The title is translated once, when the chest is made.
            inventory = Bukkit.createInventory(this, contents.length,
                    TranslationUtils.getTranslation(player.getBukkitPlayer(), titleCode));
            inventory.setContents(contents);
        }
        return inventory;
    }

    /**
     * Fills the chest again, e.g. after the area changed.
     */
    public void refresh() {
        // Keeps the same chest, size and title; only the stacks are replaced.
        getInventory().setContents(getContents());
    }

    /**
     * Passes a click on a slot of the chest to onClick; an empty slot, a slot below the chest or
     * an item the screen does not contain does nothing.
     */
    public void onSlotClick(int slot) {
        List<List<Item>> rows = getOpenableInventory();
        // For example, slot 22 is row 22 / 9 = 2, column 22 % 9 = 4.
        int row = slot / ROW_SIZE;
        int column = slot % ROW_SIZE;
        // slot < 0 and the row bound are tested first, so rows.get never sees an out-of-range
        // index. Unused columns of a short row are ignored as well.
        if (slot < 0 || row >= rows.size() || column >= rows.get(row).size()) {
            return;
        }
        Item item = rows.get(row).get(column);
        // contains decides which items react to a click, including Item.EMPTY.
        if (contains(item)) {
            onClick(item);
        }
    }

    /**
     * Closes the screen and tells the player when the permission is missing.
     */
    protected boolean checkPermissionClearInvAndSendMessageOnFail(Permission permission) {
        // Returns false after closing the screen, so callers stop handling the click.
        if (permission.checkPermissionAndSendMsg(player.getBukkitPlayer())) {
            return true;
        }
        player.getBukkitPlayer().closeInventory();
        return false;
    }
}
