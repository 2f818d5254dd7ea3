/*
 * Follows one player in one area through move and leave events. A move onto a bonus block obtains
 * that bonus. A move into a victory area while the victory condition holds stores one win per run
 * and fires a win event. Leaving adds the run's time, drops the tracker and unregisters this
 * listener. Each save also recalculates the player, area and server totals.
 */
package eu.jaltano.area.stats.listener;

import eu.jaltano.area.Area;
import eu.jaltano.area.event.PlayerLeftAreaEvent;
import eu.jaltano.area.event.PlayerWonAreaEvent;
import eu.jaltano.area.service.area.AreaVictoryService;
import eu.jaltano.area.service.component.ComponentCounterUpdateService;
import eu.jaltano.area.stats.entity.AreaPlayerStatsEntity;
import eu.jaltano.area.stats.repository.AreaPlayerStatsRepository;
import eu.jaltano.area.stats.service.GlobalStatsUpdateService;
import eu.jaltano.component.bonus.Bonus;
import eu.jaltano.component.bonus.BonusRegistry;
import eu.jaltano.component.bonus.repository.BonusObtainedRepository;

import java.time.Instant;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Follows one player in one area: the bonuses the player touches and the victory when the player
 * reaches a victory area while the area's condition holds, and records the run when the player
 * wins or leaves.
 */
public class PlayerLeftAreaStatsAndVictoryDetectionListener implements Listener {

    private final Area area;
    private final Player player;

    public PlayerLeftAreaStatsAndVictoryDetectionListener(Area area, Player player) {
        this.area = area;
        this.player = player;
    }

    /**
     * Each player has a listener of their own, yet Bukkit delivers every player's moves to it, so
     * other players' moves and moves with no destination are ignored. Cancelled moves are skipped,
     * so a blocked step neither grants a bonus nor wins.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlayerMove(PlayerMoveEvent event) {
        if (!event.getPlayer().getUniqueId().equals(player.getUniqueId()) || event.getTo() == null) {
            return;
        }
        Location to = event.getTo();
        // Null when no run is tracked; bonuses and wins still count then, but the run figures are
        // saved as zeros.
        AreaPlayerRunTracker tracker = area.getStats().getTracker(player.getUniqueId());
        area.getComponents().stream()
                .filter(Bonus.class::isInstance)
                .filter(bonus -> bonus.getComponentLocation().getBlock().equals(to.getBlock()))
                .forEach(bonus -> obtainBonus(bonus.getComponentId(), tracker));

        // The destination is tested because the player's location has not changed yet during the
        // move event. markWon is checked last, so a win is stored only when the condition holds.
        // It returns false on later moves until a new tracker resets the state.
        boolean inVictoryArea = area.getVictoryAreas().stream().anyMatch(victoryArea -> victoryArea.containsLocation(to));
        if (inVictoryArea && AreaVictoryService.getInstance().isVictoryConditionMet(area, player, to)
                && AreaVictoryService.getInstance().markWon(area, player.getUniqueId())) {
            recordVictory(tracker);
            Bukkit.getPluginManager().callEvent(new PlayerWonAreaEvent(player, area));
        }
    }

    private void obtainBonus(int bonusComponentId, AreaPlayerRunTracker tracker) {
        UUID uuid = player.getUniqueId();
        // The order matters: the database insert runs only for a bonus that is new in the
        // registry, and the run count grows only when the insert reports a new row. A bonus
        // touched twice therefore counts once.
        if (BonusRegistry.getInstance().add(uuid, bonusComponentId)
                && BonusObtainedRepository.insertIfAbsent(bonusComponentId, uuid, Instant.now().toString())
                && tracker != null) {
            tracker.addBonus();
        }
    }

    @EventHandler
    public void onPlayerLeftArea(PlayerLeftAreaEvent event) {
        // Every listener receives every leave event, so both the player and the area must match.
        if (!event.getPlayer().getUniqueId().equals(player.getUniqueId()) || !event.getArea().getAreaId().equals(area.getAreaId())) {
            return;
        }
        UUID uuid = player.getUniqueId();
        AreaPlayerRunTracker tracker = area.getStats().getTracker(uuid);
        if (tracker != null) {
            tracker.cancelStepTask();
            area.getStats().removeTracker(uuid);
            AreaPlayerStatsEntity stats = findOrCreateStats(area, player);
            stats.setTotalTimeSpent(stats.getTotalTimeSpent() + tracker.getDuration().toMillis());
            save(stats);
        }
        // Unregisters this listener even when there was no tracker, which ends its events for the
        // player.
        area.getStats().removeListener(uuid);
    }

    /**
     * A win counts; its figures become the first won run's, and the record's when the run was
     * played alone and beats the record.
     */
    private void recordVictory(AreaPlayerRunTracker tracker) {
        AreaPlayerStatsEntity stats = findOrCreateStats(area, player);
        long duration = tracker == null ? 0 : tracker.getDuration().toMillis();
        int steps = tracker == null ? 0 : tracker.getNbSteps();
        int bonus = tracker == null ? 0 : tracker.getNbBonus();
        // A victory count still at zero means this is the first win, so its figures become the
        // first won run's. The tracker holds no action count, so 0 is stored for actions.
        if (stats.getNbVictories() == 0) {
            stats.setFirstRunWonDuration(duration);
            stats.setFirstRunWonNbActions(0);
            stats.setFirstRunWonNbSteps(steps);
            stats.setFirstRunWonNbBonus(bonus);
        }
        stats.setNbVictories(stats.getNbVictories() + 1);
        // A record needs a tracked, untainted run, and a recordDuration of 0 means no record yet.
        // Example: with a record of 45000 ms, a 30000 ms run replaces it and a 50000 ms run leaves
        // it.
        if (tracker != null && !tracker.isTainted()
                && (stats.getRecordDuration() == 0 || duration < stats.getRecordDuration())) {
            stats.setRecordDuration(duration);
            stats.setRecordNbSteps(steps);
            stats.setRecordNbBonus(bonus);
        }
        save(stats);
    }

    /**
     * The player's figures in the area, or new ones.
     */
    static AreaPlayerStatsEntity findOrCreateStats(Area area, Player player) {
        // A new entity has zero counters and null first-run fields; it is stored only by a later
        // upsert.
        return AreaPlayerStatsRepository.findByAreaAndPlayer(area.getAreaId(), player.getUniqueId()).orElseGet(() -> {
            AreaPlayerStatsEntity stats = new AreaPlayerStatsEntity();
            stats.setAreaId(area.getAreaId());
            stats.setPlayerUUID(player.getUniqueId().toString());
            return stats;
        });
    }

    private void save(AreaPlayerStatsEntity stats) {
        // The upsert comes first because the player and area recalculations read area_player_stats
        // and must see this row.
        AreaPlayerStatsRepository.upsert(stats);
        GlobalStatsUpdateService.getInstance().recalculatePlayerGlobalStats(player.getUniqueId());
        GlobalStatsUpdateService.getInstance().recalculateAreaGlobalStats(area.getAreaId());
        GlobalStatsUpdateService.getInstance().recalculateServerGlobalStats();
        ComponentCounterUpdateService.getInstance().notifyAreaStatsUpdated(area.getAreaId());
        ComponentCounterUpdateService.getInstance().notifyGlobalStatsUpdated();
    }
}
