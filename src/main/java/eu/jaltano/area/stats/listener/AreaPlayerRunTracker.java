package eu.jaltano.area.stats.listener;

import eu.jaltano.area.Area;

import java.time.Instant;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * A player's run in an area: when it started and whether it may count for the records.
 */
public class AreaPlayerRunTracker {

    private final Area area;
    private final Player player;
    private final Instant start = Instant.now();
    private BukkitTask stepTask;
    private boolean tainted;

    public AreaPlayerRunTracker(Area area, Player player) {
        this.area = area;
        this.player = player;
    }

    public void cancelStepTask() {
        if (stepTask != null) {
            stepTask.cancel();
            stepTask = null;
        }
    }

    public void markAsTainted() {
        tainted = true;
    }
}
