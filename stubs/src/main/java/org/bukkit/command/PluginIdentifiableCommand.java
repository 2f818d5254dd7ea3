// Stand-in for Paper's org.bukkit.command.PluginIdentifiableCommand (not the real server).
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public interface PluginIdentifiableCommand {
    Plugin getPlugin();
}
