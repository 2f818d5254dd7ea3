// Stand-in for Paper's org.bukkit.craftbukkit.entity.CraftPlayer (not the real server).
package org.bukkit.craftbukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.inventory.CraftPlayerInventory;
import org.bukkit.craftbukkit.util.CraftChatMessage;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/**
 * An online player. Every message it receives (a Component as plain text with its click events)
 * is printed as {@code [<name>] <text>} without § codes.
 * Operator status and granted permissions are kept by the server.
 */
public class CraftPlayer extends CraftEntity implements Player {
    private final String name;
    private GameMode gameMode = GameMode.SURVIVAL;
    private final CraftPlayerInventory inventory = new CraftPlayerInventory();
    private Inventory openInventory;

    public CraftPlayer(CraftServer server, String name, Location location) {
        super(server, offlineUuid(name), location);
        this.name = name;
    }

    /** The offline-mode UUID of a name. */
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        server.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    @Override
    public void sendMessage(Component message) {
        sendMessage(CraftChatMessage.toPlainText(message));
    }

    /** Printed as {@code title: <title> / <subtitle>}. */
    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        sendMessage("title: " + (title == null ? "" : title) + " / " + (subtitle == null ? "" : subtitle));
    }

    @Override
    public boolean isOp() {
        return server.isOperator(getUniqueId());
    }

    /** An operator has every permission; others only those granted. */
    @Override
    public boolean hasPermission(String permission) {
        return isOp() || server.hasGrantedPermission(getUniqueId(), permission);
    }

    @Override
    public boolean isOnline() {
        return server.getPlayer(getUniqueId()) == this;
    }

    @Override
    public Player getPlayer() {
        return isOnline() ? this : null;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        this.openInventory = inventory;
        return getOpenInventory();
    }

    /** The inventory opened, else the player's own one on top. */
    @Override
    public InventoryView getOpenInventory() {
        Inventory top = openInventory != null ? openInventory : inventory;
        return new InventoryView() {
            @Override
            public Inventory getTopInventory() {
                return top;
            }

        };
    }

    @Override
    public void closeInventory() {
        openInventory = null;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        this.gameMode = mode;
    }

    /** A player whose health drops to 0 dies, which is printed, and respawns at the world's spawn. */
    @Override
    public void setHealth(double health) {
        if (health <= 0) {
            server.println(name + " died");
            teleport(getLocation().getWorld().getSpawnLocation());
        }
    }

    @Override
    public boolean canSee(Player player) {
        return true;
    }

    @Override
    public void updateCommands() {
    }

    @Override
    public String toString() {
        return "CraftPlayer{name=" + name + "}";
    }
}
