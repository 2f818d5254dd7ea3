/*
 * On each area entry, replaces the player's run tracker with a fresh one and offers the other
 * players' runs for tainting through a cancellable event. It then adds one to the player's stored
 * entry count.
 */
package eu.jaltano.area.stats.listener;

import eu.jaltano.area.Area;
import eu.jaltano.area.event.AreaRunsAboutToBeTaintedEvent;
import eu.jaltano.area.event.PlayerEnteredAreaEvent;
import eu.jaltano.area.stats.entity.AreaPlayerStatsEntity;
import eu.jaltano.area.stats.repository.AreaPlayerStatsRepository;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Starts a player's run when the player enters an area, and counts the entry. A player who joins
 * the runs under way taints them all, unless a listener cancels it.
 */
public class AreaRunStartListener implements Listener {

    @EventHandler
    public void onPlayerEnteredArea(PlayerEnteredAreaEvent event) {
        Area area = event.getArea();
        Player player = event.getPlayer();
        AreaPlayerRunTracker previous = area.getStats().getTracker(player.getUniqueId());
        // The old tracker's repeating step task is cancelled before the tracker is replaced;
        // otherwise it would keep counting steps for a run that is no longer in the map.
        if (previous != null) {
            previous.cancelStepTask();
        }
        // The copy is taken before the new tracker is added and without the entering player, so
        // re-entering alone never counts as joining other players.
        Set<UUID> activeRunPlayerUUIDs = new HashSet<>(area.getStats().getTrackers().keySet());
        activeRunPlayerUUIDs.remove(player.getUniqueId());
        area.getStats().addTracker(player.getUniqueId(), new AreaPlayerRunTracker(area, player));
        if (!activeRunPlayerUUIDs.isEmpty()) {
            AreaRunsAboutToBeTaintedEvent taintEvent = new AreaRunsAboutToBeTaintedEvent(area, player, activeRunPlayerUUIDs);
            Bukkit.getPluginManager().callEvent(taintEvent);
            if (!taintEvent.isCancelled()) {
                // This marks the new run too, since it is already in the map.
                area.getStats().markAllTrackersAsTainted();
            }
        }

        AreaPlayerStatsEntity stats = PlayerLeftAreaStatsAndVictoryDetectionListener.findOrCreateStats(area, player);
        stats.setNbEntries(stats.getNbEntries() + 1);
        AreaPlayerStatsRepository.upsert(stats);
    }
}
