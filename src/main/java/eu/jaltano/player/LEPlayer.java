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
    private Location currentCheckpoint;
    private Location currentVictoryCheckpoint;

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
     * Where the player comes back to in the area being played; null for none.
     */
    public void setCurrentCheckpoint(Location currentCheckpoint) {
        this.currentCheckpoint = currentCheckpoint;
    }

    /**
     * Where the player comes back to after reaching a victory area.
     */
    public void setCurrentVictoryCheckpoint(Location currentVictoryCheckpoint) {
        this.currentVictoryCheckpoint = currentVictoryCheckpoint;
    }

    /**
     * The player starts playing an area: the checkpoints of another area no longer hold.
     */
    public void onEnterArea() {
        // Only the victory checkpoint is dropped; the current checkpoint is kept until onLeaveArea
        // or clearCheckpoints.
        currentVictoryCheckpoint = null;
    }

    /**
     * The player stops playing the area: its checkpoints no longer hold.
     */
    public void onLeaveArea() {
        currentCheckpoint = null;
        currentVictoryCheckpoint = null;
    }

    /**
     * Forgets the player's checkpoints, here and in the database.
     */
    public void clearCheckpoints() {
        currentCheckpoint = null;
        currentVictoryCheckpoint = null;
        // The fields are already cleared when the database delete runs, whatever it returns.
        PlayerCheckpointIndexRepository.clearPlayerCheckpointAndIndex(bukkitPlayer.getUniqueId());
    }

    /**
     * Teleports the player to the location, or to the first place above it where the player's
     * feet and head are free.
     */
    public void teleportToNearestSafeLocation(Location location) {
        // Works on a copy, so the caller's location is not moved by the add calls below.
        Location safe = location.clone();
        // Climbs one block at a time and stops at the world's max height even if that spot is
        // blocked. Starting at y 64 with stone at 64 and air at 65 and 66, it lands at 65.
        while (safe.getBlockY() < safe.getWorld().getMaxHeight()
                && (safe.getBlock().getType().isSolid() || safe.clone().add(0, 1, 0).getBlock().getType().isSolid())) {
            safe.add(0, 1, 0);
        }
        bukkitPlayer.teleport(safe);
    }
}
