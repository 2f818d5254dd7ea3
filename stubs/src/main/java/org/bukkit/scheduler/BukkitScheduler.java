// Stand-in for Paper's org.bukkit.scheduler.BukkitScheduler (not the real server).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Delays and periods are in ticks. Synchronous tasks run on the main thread as ticks pass;
 * a task scheduled with no delay runs on the next tick.
 */
public interface BukkitScheduler {
    BukkitTask runTask(Plugin plugin, Runnable task) throws IllegalArgumentException;

    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) throws IllegalArgumentException;

    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) throws IllegalArgumentException;

    BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) throws IllegalArgumentException;

    void cancelTask(int taskId);

    void cancelTasks(Plugin plugin);
}
