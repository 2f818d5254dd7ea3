package eu.jaltano.player;

import eu.jaltano.JaltaNoPlugin;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Keeps the plug-in's player states for the players online.
 */
public class LEPlayerConnectionListener implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Called only to create the state when it is missing; the result is unused.
        LEPlayers.getInstance().findLEPlayer(event.getPlayer());
    }

    /**
     * The state goes on the next tick, after the presence task, started first, has handled the
     * player's exit from its area.
     */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        UUID uuid = event.getPlayer().getUniqueId();
        // The UUID is read now. runTask removes the entry on the next tick, not during the quit
        // event.
        Bukkit.getScheduler().runTask(JaltaNoPlugin.getInstance(), () -> LEPlayers.getInstance().getPlayers().remove(uuid));
    }
}
