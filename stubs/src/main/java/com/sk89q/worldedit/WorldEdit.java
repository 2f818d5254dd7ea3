// Stand-in for WorldEdit's com.sk89q.worldedit.WorldEdit (not the real one): only the selection sessions.
package com.sk89q.worldedit;

import com.sk89q.worldedit.session.SessionManager;

public final class WorldEdit {
    private static WorldEdit instance;

    private final SessionManager sessionManager = new SessionManager();

    public static WorldEdit getInstance() {
        if (instance == null) {
            instance = new WorldEdit();
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
