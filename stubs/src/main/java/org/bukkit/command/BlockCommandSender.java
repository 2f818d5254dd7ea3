// Stand-in for Paper's org.bukkit.command.BlockCommandSender (not the real server).
package org.bukkit.command;

import org.bukkit.block.Block;

/**
 * A command block. Nothing implements it here; Cloud tests senders against it.
 */
public interface BlockCommandSender extends CommandSender {
    Block getBlock();
}
