package eu.jaltano.common.inventory.saving;

import java.util.UUID;

import org.bukkit.inventory.Inventory;

/**
 * Immutable snapshot of one player's saved state: every field is final and set once in the
 * constructor, so a changed inventory or mode needs a new instance rather than an update.
 */
public class LEPlayerInventory {

    /**
     * The player's UUID
     */
    private final UUID playerUUID;

    /**
     * The player's inventory saved in database
     */
    private final Inventory inventoryFromDatabase;

    /**
     * The player's state when the inventory was saved
     */
    private final boolean isInEditionMode;

    /**
     * The player's shortcut bar rotation state when the inventory was saved
     */
    private final boolean isRotationShortcutBarOpened;

    /**
     * Constructor
     *
     * @param pPlayerUUID the player's UUID
     * @param pInventoryFromDatabase the player's inventory
     * @param pIsInEditionMode the player's state
     * @param pIsRotationShortcutBarOpened the player's shortcut bar rotation
     * state
     */
    public LEPlayerInventory(UUID pPlayerUUID, Inventory pInventoryFromDatabase, boolean pIsInEditionMode, boolean pIsRotationShortcutBarOpened) {
        // No null check is made here; a null UUID or inventory is kept and returned unchanged by
        // the getters.
        this.playerUUID = pPlayerUUID;
        // The Inventory reference is stored as given, not copied, so later changes to that
        // inventory object show through getInventoryFromDatabase().
        this.inventoryFromDatabase = pInventoryFromDatabase;
        this.isInEditionMode = pIsInEditionMode;
        this.isRotationShortcutBarOpened = pIsRotationShortcutBarOpened;
    }

    /**
     * Return the player's UUID
     *
     * @return the player's UUID
     */
    public UUID getPlayerUUID() {
        return playerUUID;
    }

    /**
     * Return the player's inventory saved in database
     *
     * @return the player's inventory saved in database
     */
    public Inventory getInventoryFromDatabase() {
        // Returns the same Inventory instance held by this object, so callers share it.
        return inventoryFromDatabase;
    }

    /**
     * Return the player's state when the inventory was saved
     *
     * @return the player's state when the inventory was saved
     */
    public boolean isInEditionMode() {
        return isInEditionMode;
    }

    /**
     * Return the player's shortcut bar rotation state when the inventory was
     * saved
     *
     * @return the player's shortcut bar rotation state when the inventory was
     * saved
     */
    public boolean isRotationShortcutBarOpened() {
        return isRotationShortcutBarOpened;
    }

}
