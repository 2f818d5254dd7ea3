// Stand-in for Paper's org.bukkit.plugin.IllegalPluginAccessException (not the real server).
package org.bukkit.plugin;

public class IllegalPluginAccessException extends RuntimeException {
    public IllegalPluginAccessException(String msg) {
        super(msg);
    }
}
