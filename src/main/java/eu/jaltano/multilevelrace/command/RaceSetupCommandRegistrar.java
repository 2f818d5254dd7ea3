/*
 * Registers the setup subcommands of /jaltano race with the cloud manager. Each needs lasers.admin
 * and takes a build name with its own suggestions. Every one except create goes through
 * buildCommand, which also limits the sender to players; the command helper then passes the sender
 * and name to one RaceController method. addlevel adds a level argument. delete and reset are each
 * registered twice: a plain form, and a form ending in the literal confirm that calls the confirm
 * method.
 */
package eu.jaltano.multilevelrace.command;

import eu.jaltano.common.command.cloud.CommandRegistrar;
import eu.jaltano.common.command.cloud.LasersCommandManager;
import eu.jaltano.lib.cloud.Command;
import eu.jaltano.lib.cloud.description.Description;
import eu.jaltano.lib.cloud.paper.LegacyPaperCommandManager;
import eu.jaltano.lib.cloud.parser.standard.StringParser;
import eu.jaltano.lib.cloud.suggestion.SuggestionProvider;
import eu.jaltano.multilevelrace.controller.RaceController;

import java.util.function.BiConsumer;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Registers the setup portion of the {@code /jaltano race} command tree, for lasers.admin:
 * {@code create}, {@code edit}, {@code addlevel}, {@code delete [confirm]},
 * {@code reset [confirm]}, {@code generate}, {@code continue}, {@code exitteleporter}.
 */
public final class RaceSetupCommandRegistrar implements CommandRegistrar {

    @Override
    public void register(LasersCommandManager wrapper) {
        LegacyPaperCommandManager<CommandSender> manager = wrapper.get();

        // create also accepts the console; only a player gets the builder inventory.
        manager.command(manager.commandBuilder("jaltano")
                .literal("race").literal("create")
                .permission("lasers.admin")
                .required("name", StringParser.stringParser(),
                        Description.of("Build name"), RaceCommandSuggestions.NO_SUGGESTIONS)
                .handler(ctx -> RaceController.create(ctx.sender(), ctx.<String>get("name"))));

        // Each method passed here must accept a Player and the build name, matching
        // BiConsumer<Player, String>.
        command(manager, "edit", RaceCommandSuggestions.ALL_BUILD_NAMES, RaceController::edit);
        // Built directly, not through the command helper, because it takes a second argument after
        // the name; that argument's suggestions come from ONLINE_LEVEL_NAMES.
        manager.command(buildCommand(manager, "addlevel", RaceCommandSuggestions.ALL_BUILD_NAMES)
                .required("level", StringParser.stringParser(),
                        Description.of("Level name"), RaceCommandSuggestions.ONLINE_LEVEL_NAMES)
                .handler(ctx -> RaceController.addLevel(ctx.sender(), ctx.<String>get("name"), ctx.<String>get("level"))));
        // The plain form calls delete. A separate command with confirm after the name calls
        // deleteConfirm. reset below follows the same pattern.
        command(manager, "delete", RaceCommandSuggestions.ALL_BUILD_NAMES, RaceController::delete);
        manager.command(buildCommand(manager, "delete", RaceCommandSuggestions.ALL_BUILD_NAMES).literal("confirm")
                .handler(ctx -> RaceController.deleteConfirm(ctx.sender(), ctx.<String>get("name"))));
        command(manager, "reset", RaceCommandSuggestions.ALL_BUILD_NAMES, RaceController::reset);
        manager.command(buildCommand(manager, "reset", RaceCommandSuggestions.ALL_BUILD_NAMES).literal("confirm")
                .handler(ctx -> RaceController.resetConfirm(ctx.sender(), ctx.<String>get("name"))));
        // generate suggests only draft builds and continue only generated ones. Suggestions only
        // help completion; StringParser still accepts any typed name.
        command(manager, "generate", RaceCommandSuggestions.DRAFT_BUILD_NAMES, RaceController::generate);
        command(manager, "continue", RaceCommandSuggestions.GENERATED_BUILD_NAMES, RaceController::continueGen);
        command(manager, "exitteleporter", RaceCommandSuggestions.ALL_BUILD_NAMES, RaceController::getExitTeleporterItem);
    }

    /**
     * {@code /jaltano race <literal> <name>}, for a player with lasers.admin.
     */
    private static Command.Builder<Player> buildCommand(LegacyPaperCommandManager<CommandSender> manager, String literal,
                                                        SuggestionProvider<CommandSender> names) {
        // senderType narrows the builder to Player, so the handlers get ctx.sender() as a Player
        // and cloud rejects any other sender.
        return manager.commandBuilder("jaltano")
                .literal("race").literal(literal)
                .permission("lasers.admin")
                .senderType(Player.class)
                .required("name", StringParser.stringParser(), Description.of("Build name"), names);
    }

    /**
     * Wires the common shape, a single name argument, so that the handler passes the player and
     * the name to action.
     */
    private static void command(LegacyPaperCommandManager<CommandSender> manager, String literal,
                                SuggestionProvider<CommandSender> names, BiConsumer<Player, String> action) {
        manager.command(buildCommand(manager, literal, names)
                .handler(ctx -> action.accept(ctx.sender(), ctx.<String>get("name"))));
    }
}
