// Stand-in for Paper's org.bukkit.event.EventPriority (not the real server).
package org.bukkit.event;

/** Handlers run from NORMAL to MONITOR. */
public enum EventPriority {
    /**
     * Bukkit also defines LOWEST, LOW and HIGH.
     */
    NORMAL(2),
    HIGHEST(4),
    MONITOR(5);

    private final int slot;

    EventPriority(int slot) {
        this.slot = slot;
    }

    public int getSlot() {
        return slot;
    }
}
