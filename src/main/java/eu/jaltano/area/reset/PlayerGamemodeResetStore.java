package eu.jaltano.area.reset;

import eu.jaltano.area.reset.repository.PlayerResetStateRepository;

import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;

/**
 * The game modes of the players caught in an area reset, kept in the database until the reset
 * gives them back, so that a player who leaves meanwhile gets it back when joining again.
 */
public final class PlayerGamemodeResetStore {

    private static PlayerGamemodeResetStore instance;

    private PlayerGamemodeResetStore() {
    }

    public static PlayerGamemodeResetStore getInstance() {
        if (instance == null) {
            instance = new PlayerGamemodeResetStore();
        }
        return instance;
    }

    public void save(UUID playerUUID, GameMode gameMode) {
        // Stored by enum name for GameMode.valueOf in restore. A second save for the same player
        // replaces the first.
        PlayerResetStateRepository.upsert(playerUUID, gameMode.name());
    }

    public void clear(UUID playerUUID) {
        PlayerResetStateRepository.delete(playerUUID);
    }

    /**
     * Gives back the game mode of a player who left during a reset.
     */
    public void restore(Player player) {
        PlayerResetStateRepository.findGameMode(player.getUniqueId()).ifPresent(gameMode -> {
            // valueOf throws for a name that is not a GameMode constant, and clear is then not
            // reached.
            player.setGameMode(GameMode.valueOf(gameMode));
            // The row is cleared after the game mode is applied, so it is given back only once.
            clear(player.getUniqueId());
        });
    }
}
