/*
 * Registers five subcommands under "jaltano schematic", each needing the lasers.edit permission
 * and each handing its work to AreaSchematicController. copy, paste, save and load are limited to
 * Player senders through senderType, so their ctx.sender() is already a Player. copyandsave takes
 * two parsed locations and a name and leaves the sender type open.
 */
package eu.jaltano.area.schematic.command;

import eu.jaltano.area.schematic.controller.AreaSchematicController;
import eu.jaltano.common.command.cloud.CommandRegistrar;
import eu.jaltano.common.command.cloud.LasersCommandManager;
import eu.jaltano.lib.cloud.bukkit.parser.location.LocationParser;
import eu.jaltano.lib.cloud.context.CommandContext;
import eu.jaltano.lib.cloud.paper.LegacyPaperCommandManager;
import eu.jaltano.lib.cloud.parser.standard.StringParser;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Registers every "jaltano schematic" subcommand. The clipboard commands are for players only;
 * copyandsave also accepts the console and other senders.
 */
public final class AreaSchematicCommandRegistrar implements CommandRegistrar {

    @Override
    public void register(LasersCommandManager wrapper) {
        final LegacyPaperCommandManager<CommandSender> manager = wrapper.get();

        manager.command(manager.commandBuilder("jaltano")
                .literal("schematic").literal("copy")
                .permission("lasers.edit")
                .senderType(Player.class)
                .handler(ctx -> AreaSchematicController.copy(ctx.sender())));

        manager.command(manager.commandBuilder("jaltano")
                .literal("schematic").literal("paste")
                .permission("lasers.edit")
                .senderType(Player.class)
                .handler(ctx -> AreaSchematicController.paste(ctx.sender())));

        // The name is parsed as a single string; nothing here checks which characters it holds.
        manager.command(manager.commandBuilder("jaltano")
                .literal("schematic").literal("save")
                .permission("lasers.edit")
                .senderType(Player.class)
                .required("name", StringParser.stringParser())
                .handler(ctx -> AreaSchematicController.save(ctx.sender(), ctx.get("name"))));

        manager.command(manager.commandBuilder("jaltano")
                .literal("schematic").literal("load")
                .permission("lasers.edit")
                .senderType(Player.class)
                .required("name", StringParser.stringParser())
                .handler(ctx -> AreaSchematicController.load(ctx.sender(), ctx.get("name"))));

        // No senderType here, so the console can run it, given corners that the location parser
        // can resolve.
        manager.command(manager.commandBuilder("jaltano")
                .literal("schematic").literal("copyandsave")
                .permission("lasers.edit")
                .required("firstCorner", LocationParser.locationParser())
                .required("secondCorner", LocationParser.locationParser())
                .required("name", StringParser.stringParser())
                .handler(this::handleCopyAndSave));
    }

    /**
     * The keys passed to ctx.get must match the names given to required(...) above, or the lookup
     * fails.
     */
    private void handleCopyAndSave(CommandContext<CommandSender> ctx) {
        AreaSchematicController.copyAndSave(ctx.sender(), ctx.get("firstCorner"), ctx.get("secondCorner"), ctx.get("name"));
    }
}
