/*
 * Wraps one Cloud LegacyPaperCommandManager for the plug-in, so every registrar adds its commands
 * to the same manager through get. The identity mapper keeps Bukkit's CommandSender as the sender
 * type.
 */
package eu.jaltano.common.command.cloud;

import eu.jaltano.lib.cloud.SenderMapper;
import eu.jaltano.lib.cloud.execution.ExecutionCoordinator;
import eu.jaltano.lib.cloud.paper.LegacyPaperCommandManager;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/**
 * Holds the Cloud command manager that every registrar adds its commands to.
 */
public final class LasersCommandManager {

    private final LegacyPaperCommandManager<CommandSender> manager;

    public LasersCommandManager(Plugin plugin) {
        this.manager = new LegacyPaperCommandManager<>(plugin,
                ExecutionCoordinator.simpleCoordinator(), SenderMapper.identity());
    }

    public LegacyPaperCommandManager<CommandSender> get() {
        return manager;
    }
}
