package eu.jaltano.songs;

import org.bukkit.entity.Player;

/**
 * The optional module that plays the music blocks' songs.
 */
public interface SongModule {

    /**
     * Receives the Bukkit player, not the plug-in's LEPlayer.
     */
    void onPlayerLeftArea(Player player);
}
