// Stand-in for Paper's org.bukkit.permissions.Permissible (not the real server).
package org.bukkit.permissions;

public interface Permissible extends ServerOperator {
    boolean hasPermission(String name);
}
