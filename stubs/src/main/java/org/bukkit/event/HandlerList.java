// Stand-in for Paper's org.bukkit.event.HandlerList (not the real server).
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

/**
 * The listeners of one event class. Every instance is remembered so unregisterAll can reach them.
 */
public class HandlerList {
    private static final List<HandlerList> ALL_LISTS = new ArrayList<>();

    private final List<RegisteredListener> handlers = new ArrayList<>();

    public HandlerList() {
        synchronized (ALL_LISTS) {
            ALL_LISTS.add(this);
        }
    }

    public synchronized void register(RegisteredListener listener) {
        handlers.add(listener);
    }

    public synchronized void unregister(Listener listener) {
        handlers.removeIf(registered -> registered.getListener() == listener);
    }

    public synchronized void unregister(Plugin plugin) {
        handlers.removeIf(registered -> registered.getPlugin().equals(plugin));
    }

    /** A snapshot sorted by priority, LOWEST first; registration order within a priority. */
    public synchronized RegisteredListener[] getRegisteredListeners() {
        List<RegisteredListener> sorted = new ArrayList<>(handlers);
        sorted.sort(Comparator.comparingInt(registered -> registered.getPriority().getSlot()));
        return sorted.toArray(new RegisteredListener[0]);
    }

    public static void unregisterAll(Listener listener) {
        synchronized (ALL_LISTS) {
            for (HandlerList list : ALL_LISTS) {
                list.unregister(listener);
            }
        }
    }

    public static void unregisterAll(Plugin plugin) {
        synchronized (ALL_LISTS) {
            for (HandlerList list : ALL_LISTS) {
                list.unregister(plugin);
            }
        }
    }
}
