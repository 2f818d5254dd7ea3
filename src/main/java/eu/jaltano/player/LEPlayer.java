package eu.jaltano.player;

import org.bukkit.entity.Player;

/**
 * The plug-in's state of an online player.
 */
public class LEPlayer {

    private final Player bukkitPlayer;

    public LEPlayer(Player bukkitPlayer) {
        this.bukkitPlayer = bukkitPlayer;
    }

    public Player getBukkitPlayer() {
        return bukkitPlayer;
    }
}
