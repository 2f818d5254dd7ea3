package eu.jaltano.area.stats.listener;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.Area;
import eu.jaltano.area.service.area.AreaVictoryService;

import java.time.Duration;
import java.time.Instant;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * A player's run in an area: its time, the blocks walked (counted by a repeating step task), the
 * bonuses obtained, and whether it may count for the records. A run is tainted when several
 * players play it.
 */
public class AreaPlayerRunTracker {

    /**
     * 10 ticks, half a second at 20 ticks per second. Movement between samples is measured as one
     * straight line.
     */
    private static final long STEP_TASK_PERIOD_TICKS = 10L;

    private final Area area;
    private final Player player;
    private final Instant start = Instant.now();
    private BukkitTask stepTask;
    private Location lastBlock;
    private int nbSteps;
    private int nbBonus;
    private boolean tainted;

    public AreaPlayerRunTracker(Area area, Player player) {
        this.area = area;
        this.player = player;
        // A new run: the player may win the area again.
        AreaVictoryService.getInstance().resetPlayerVictoryState(area, player.getUniqueId());
        // A block location, so moving inside the same block adds no step.
        this.lastBlock = player.getLocation().getBlock().getLocation();
        // The timer runs until cancelStepTask is called. Whoever drops the tracker must cancel it
        // first.
        this.stepTask = Bukkit.getScheduler().runTaskTimer(JaltaNoPlugin.getInstance(), this::countSteps,
                STEP_TASK_PERIOD_TICKS, STEP_TASK_PERIOD_TICKS);
    }

    private void countSteps() {
        Location block = player.getLocation().getBlock().getLocation();
        // Only moves that end inside the area count. lastBlock is still updated outside, so the
        // way back in is not counted. Example: a move of 3 blocks on x and 3 on z is a distance of
        // 4.24, which rounds to 4 steps.
        if (area.containsLocation(block) && !block.equals(lastBlock)) {
            nbSteps += (int) Math.round(block.distance(lastBlock));
        }
        lastBlock = block;
    }

    public void cancelStepTask() {
        if (stepTask != null) {
            stepTask.cancel();
            // Set to null, so a second cancel does nothing.
            stepTask = null;
        }
    }

    public void markAsTainted() {
        tainted = true;
    }

    public boolean isTainted() {
        return tainted;
    }

    public Duration getDuration() {
        // This measures the time since the tracker was built, not the time since any later event.
        return Duration.between(start, Instant.now());
    }

    public int getNbSteps() {
        return nbSteps;
    }

    public int getNbBonus() {
        return nbBonus;
    }

    public void addBonus() {
        nbBonus++;
    }
}
