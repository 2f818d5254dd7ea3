// Stand-in for Paper's org.bukkit.craftbukkit.scheduler.CraftTask (not the real server).
package org.bukkit.craftbukkit;

import java.util.logging.Level;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

/** A scheduled task; {@code nextRun} is the tick it runs at, {@code period} -1 when it does not repeat. */
final class CraftTask implements BukkitTask, Runnable {
    private final CraftScheduler scheduler;
    private final int id;
    private final Plugin owner;
    private final Runnable runnable;
    final long period;
    long nextRun;
    private volatile boolean cancelled;

    CraftTask(CraftScheduler scheduler, int id, Plugin owner, Runnable runnable, long nextRun, long period) {
        this.scheduler = scheduler;
        this.id = id;
        this.owner = owner;
        this.runnable = runnable;
        this.nextRun = nextRun;
        this.period = period;
    }

    /** Runs the task unless cancelled; an exception is logged. */
    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        try {
            runnable.run();
        } catch (Throwable t) {
            owner.getServer().getLogger().log(Level.WARNING, "Task #" + id + " for "
                    + owner.getDescription().getFullName() + " generated an exception", t);
        }
    }

    void markCancelled() {
        cancelled = true;
    }

    @Override
    public int getTaskId() {
        return id;
    }

    @Override
    public Plugin getOwner() {
        return owner;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void cancel() {
        scheduler.cancelTask(id);
    }
}
