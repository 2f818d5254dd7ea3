/*
 * Adds the command "jaltano info give" to the cloud manager. It needs lasers.edit and takes an
 * optional online-player argument. The handler picks who receives the item and passes both the
 * sender and that player to the controller.
 */
package eu.jaltano.componentinfo.command;

import eu.jaltano.common.command.cloud.CommandRegistrar;
import eu.jaltano.common.command.cloud.LasersCommandManager;
import eu.jaltano.common.message.TranslationUtils;
import eu.jaltano.componentinfo.controller.ComponentInfoController;
import eu.jaltano.lib.cloud.bukkit.parser.PlayerParser;
import eu.jaltano.lib.cloud.context.CommandContext;
import eu.jaltano.lib.cloud.paper.LegacyPaperCommandManager;

import java.util.Optional;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Registers the "jaltano info" subcommands.
 */
public final class ComponentInfoCommandRegistrar implements CommandRegistrar {

    @Override
    public void register(LasersCommandManager wrapper) {
        final LegacyPaperCommandManager<CommandSender> manager = wrapper.get();

        // Info item
        manager.command(manager.commandBuilder("jaltano")
                .literal("info").literal("give")
                .permission("lasers.edit")
                .optional("player", PlayerParser.playerParser())
                .handler(this::handleGive));
    }

    /**
     * Without a player the item goes to the sender, which must then be a player.
     */
    private void handleGive(CommandContext<CommandSender> ctx) {
        final CommandSender sender = ctx.sender();
        final Optional<Player> target = ctx.optional("player");
        // A non-player sender, such as the console, that names no player has no one to receive the
        // item, so it gets the error message and nothing is given.
        if (target.isEmpty() && !(sender instanceof Player)) {
            TranslationUtils.sendTranslatedMessage(sender, "errors.command.unavailable_in_console");
            return;
        }
        // The cast is reached only when the sender is a Player, because the check above returned
        // in every other case. The sender is passed on along with the recipient, which may be a
        // different player.
        ComponentInfoController.giveInfoItem(sender, target.orElseGet(() -> (Player) sender));
    }
}
