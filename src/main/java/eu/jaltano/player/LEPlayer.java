package eu.jaltano.player;

import eu.jaltano.common.inventory.LEPlayerInventoryManager;
import eu.jaltano.player.checkpoint.repository.PlayerCheckpointIndexRepository;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * The plug-in's state of an online player.
 */
public class LEPlayer {

    private final Player bukkitPlayer;
    private final LEPlayerInventoryManager inventoryManager;

    public LEPlayer(Player bukkitPlayer) {
        this.bukkitPlayer = bukkitPlayer;
        this.inventoryManager = new LEPlayerInventoryManager(bukkitPlayer);
    }

    public Player getBukkitPlayer() {
        return bukkitPlayer;
    }

    public LEPlayerInventoryManager getInventoryManager() {
        return inventoryManager;
    }

    /**
     * Forgets the player's checkpoints, here and in the database.
     */
    public void clearCheckpoints() {
        PlayerCheckpointIndexRepository.clearPlayerCheckpointAndIndex(bukkitPlayer.getUniqueId());
    }

    /**
     * Teleports the player to the location, or to the first place above it where the player's
     * feet and head are free.
     */
    public void teleportToNearestSafeLocation(Location location) {
        Location safe = location.clone();
        while (safe.getBlockY() < safe.getWorld().getMaxHeight()
                && (safe.getBlock().getType().isSolid() || safe.clone().add(0, 1, 0).getBlock().getType().isSolid())) {
            safe.add(0, 1, 0);
        }
        bukkitPlayer.teleport(safe);
    }
}
