// Stand-in for WorldEdit's com.sk89q.worldedit.session.SessionManager (not the real one).
package com.sk89q.worldedit.session;

import com.sk89q.worldedit.LocalSession;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SessionManager {
    private final Map<UUID, LocalSession> sessions = new ConcurrentHashMap<>();

    /** The owner's session, made on first use. */
    public LocalSession get(SessionOwner owner) {
        return sessions.computeIfAbsent(owner.getUniqueId(), uuid -> new LocalSession());
    }
}
