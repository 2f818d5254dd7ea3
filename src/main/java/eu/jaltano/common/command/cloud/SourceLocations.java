package eu.jaltano.common.command.cloud;

import org.bukkit.Location;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;

/**
 * Where a command comes from.
 */
public final class SourceLocations {

    private SourceLocations() {
    }

    /**
     * The location of a player, entity or command block; null for the console.
     */
    public static Location ofSender(CommandSender sender) {
        // Players are entities, so this branch covers them too.
        if (sender instanceof Entity entity) {
            return entity.getLocation();
        }
        if (sender instanceof BlockCommandSender blockSender) {
            // Uses the block's corner coordinates. Callers must handle null for the console and
            // for any other sender.
            return blockSender.getBlock().getLocation();
        }
        return null;
    }
}
