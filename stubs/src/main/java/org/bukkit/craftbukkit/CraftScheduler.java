// Stand-in for Paper's org.bukkit.craftbukkit.scheduler.CraftScheduler (not the real server).
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * A tick-driven scheduler: nothing runs until {@link #tick()} (or {@link CraftServer#tick()}),
 * which runs the synchronous tasks due on the calling thread. A task with no delay is due on
 * the next tick; a period of 0 counts as 1, a negative one as no repeat. Asynchronous tasks
 * start at once on a small pool of daemon threads.
 */
public final class CraftScheduler implements BukkitScheduler {
    private static final long NO_REPEAT = -1;
    private static final long RUNNING = Long.MAX_VALUE;

    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, CraftTask> tasks = new LinkedHashMap<>();
    /**
     * A fixed four threads, so a fifth long-running asynchronous task waits for a free one;
     * Paper's asynchronous pool grows as needed.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "Craft Scheduler Thread");
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;

    /** Advances one tick and runs what is due on this thread, by due tick then id. */
    public void tick() {
        List<CraftTask> due = new ArrayList<>();
        long now;
        synchronized (this) {
            now = ++currentTick;
            for (CraftTask task : tasks.values()) {
                if (task.nextRun <= now) {
                    due.add(task);
                }
            }
            due.sort(Comparator.comparingLong((CraftTask task) -> task.nextRun).thenComparingInt(CraftTask::getTaskId));
            for (CraftTask task : due) {
                task.nextRun = RUNNING;
            }
        }
        for (CraftTask task : due) {
            task.run();
            finish(task);
        }
    }

    /** After a run: reschedules a repeating task, forgets the others. */
    private synchronized void finish(CraftTask task) {
        if (task.period > 0 && !task.isCancelled()) {
            task.nextRun = currentTick + task.period;
        } else {
            tasks.remove(task.getTaskId());
        }
    }

    private synchronized CraftTask schedule(Plugin plugin, Runnable runnable, boolean sync, long delay, long period) {
        if (plugin == null) {
            throw new IllegalArgumentException("Plugin cannot be null");
        }
        if (runnable == null) {
            throw new IllegalArgumentException("Task cannot be null");
        }
        if (!plugin.isEnabled()) {
            throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
        }
        long normalPeriod = period == 0 ? 1 : period < 0 ? NO_REPEAT : period;
        CraftTask task = new CraftTask(this, ids.incrementAndGet(), plugin, runnable,
                sync ? currentTick + Math.max(1, delay) : RUNNING, normalPeriod);
        tasks.put(task.getTaskId(), task);
        if (!sync) {
            executor.execute(() -> {
                task.run();
                finish(task);
            });
        }
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, true, 0, NO_REPEAT);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, true, delay, NO_REPEAT);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, true, delay, period);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(plugin, task, false, 0, NO_REPEAT);
    }

    @Override
    public synchronized void cancelTask(int taskId) {
        CraftTask task = tasks.remove(taskId);
        if (task != null) {
            task.markCancelled();
        }
    }

    @Override
    public synchronized void cancelTasks(Plugin plugin) {
        for (CraftTask task : new ArrayList<>(tasks.values())) {
            if (task.getOwner().equals(plugin)) {
                cancelTask(task.getTaskId());
            }
        }
    }

    void shutdown() {
        executor.shutdown();
    }
}
