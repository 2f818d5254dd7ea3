// Stand-in for WorldEdit's com.sk89q.worldedit.session.SessionOwner (not the real one).
package com.sk89q.worldedit.session;

import java.util.UUID;

public interface SessionOwner {
    UUID getUniqueId();
}
