// Stand-in for Paper's org.bukkit.permissions.ServerOperator (not the real server).
package org.bukkit.permissions;

public interface ServerOperator {
    boolean isOp();
}
