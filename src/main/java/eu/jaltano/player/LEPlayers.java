package eu.jaltano.player;

import eu.jaltano.area.Area;
import eu.jaltano.common.inventory.AOpenableInventory;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryHolder;

/**
 * The online players known to the plug-in, by UUID.
 */
public final class LEPlayers {

    private static LEPlayers instance;

    private final Map<UUID, LEPlayer> players = new HashMap<>();

    private LEPlayers() {
    }

    public static LEPlayers getInstance() {
        if (instance == null) {
            instance = new LEPlayers();
        }
        return instance;
    }

    public Map<UUID, LEPlayer> getPlayers() {
        // The live map, not a copy; the quit listener removes entries through it.
        return players;
    }

    /**
     * The player's state, created on first use.
     */
    public LEPlayer findLEPlayer(Player player) {
        // A second lookup for the same UUID returns the same state object.
        return players.computeIfAbsent(player.getUniqueId(), uuid -> new LEPlayer(player));
    }

    /**
     * Null when the player is not known.
     */
    public LEPlayer findLEPlayer(UUID uuid) {
        return players.get(uuid);
    }

    /**
     * Draws again the open screens that show the area.
     */
    public void onAreaUpdated(Area area) {
        for (LEPlayer player : players.values()) {
            // The holder may be null; then the instanceof test below fails and nothing is redrawn.
            InventoryHolder holder = player.getBukkitPlayer().getOpenInventory().getTopInventory().getHolder();
            // The comparison is by identity: only screens holding this very Area object are
            // redrawn, not ones holding an equal copy.
            if (holder instanceof AOpenableInventory screen && screen.getArea() == area) {
                screen.refresh();
            }
        }
    }
}
