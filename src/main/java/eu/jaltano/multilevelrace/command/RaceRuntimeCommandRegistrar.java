/*
 * Registers five subcommands under jaltano race and routes each one to a RaceController method.
 * The handlers only pull the parsed arguments out of the context and pass them on. Access differs
 * by subcommand: start and stop need the lasers.admin permission and a player sender, tp needs
 * only a player sender, and list and results accept any sender. Tab completion for the name
 * argument draws on the matching candidate set in RaceCommandSuggestions.
 */
package eu.jaltano.multilevelrace.command;

import eu.jaltano.common.command.cloud.CommandRegistrar;
import eu.jaltano.common.command.cloud.LasersCommandManager;
import eu.jaltano.lib.cloud.context.CommandContext;
import eu.jaltano.lib.cloud.description.Description;
import eu.jaltano.lib.cloud.paper.LegacyPaperCommandManager;
import eu.jaltano.lib.cloud.parser.standard.IntegerParser;
import eu.jaltano.lib.cloud.parser.standard.StringParser;
import eu.jaltano.multilevelrace.controller.RaceController;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Registers the runtime portion of the {@code /jaltano race} command tree:
 * {@code list}, {@code start}, {@code stop}, {@code tp}, {@code results}.
 */
public final class RaceRuntimeCommandRegistrar implements CommandRegistrar {

    /**
     * Every subcommand is registered under the same jaltano root and race literal, so they
     * all share one command tree.
     */
    @Override
    public void register(LasersCommandManager wrapper) {
        LegacyPaperCommandManager<CommandSender> manager = wrapper.get();

        manager.command(manager.commandBuilder("jaltano")
                .literal("race")
                .literal("list")
                .handler(this::handleList)
        );

        // The RUNNABLE_BUILD_NAMES suggestions only guide completion, so any single string the
        // parser accepts still reaches RaceController.start.
        manager.command(manager.commandBuilder("jaltano")
                .literal("race").literal("start")
                .permission("lasers.admin")
                .senderType(Player.class)
                .required("name", StringParser.stringParser(),
                        Description.of("Build name"), RaceCommandSuggestions.RUNNABLE_BUILD_NAMES)
                .handler(this::handleStart)
        );

        // Completions are limited to builds with an active run, so stopping an idle build only
        // happens if its name is typed by hand.
        manager.command(manager.commandBuilder("jaltano")
                .literal("race").literal("stop")
                .permission("lasers.admin")
                .senderType(Player.class)
                .required("name", StringParser.stringParser(),
                        Description.of("Build name"), RaceCommandSuggestions.RUNNING_BUILD_NAMES)
                .handler(this::handleStop)
        );

        // No permission node is set here, but the suggestion provider itself checks the sender and
        // offers GENERATED builds only to admins.
        manager.command(manager.commandBuilder("jaltano")
                .literal("race").literal("tp")
                .senderType(Player.class)
                .required("name", StringParser.stringParser(),
                        Description.of("Build name"), RaceCommandSuggestions.TELEPORTABLE_BUILD_NAMES)
                .handler(this::handleTp)
        );

        // Both optional integers reject values below 1 while parsing. Because they are positional,
        // a page can only be given after a run, as in results foo 2 3.
        manager.command(manager.commandBuilder("jaltano")
                .literal("race").literal("results")
                .required("name", StringParser.stringParser(),
                        Description.of("Build name"), RaceCommandSuggestions.BUILDS_WITH_RESULTS)
                .optional("run", IntegerParser.integerParser(1, Integer.MAX_VALUE),
                        Description.of("Run index"))
                .optional("page", IntegerParser.integerParser(1, Integer.MAX_VALUE),
                        Description.of("Page number"))
                .handler(this::handleResults)
        );
    }

    private void handleList(CommandContext<CommandSender> ctx) {
        RaceController.list(ctx.sender());
    }

    /**
     * Declaring senderType(Player.class) at registration is what lets this context be typed as
     * Player.
     */
    private void handleStart(CommandContext<Player> ctx) {
        RaceController.start(ctx.sender(), ctx.<String>get("name"));
    }

    private void handleStop(CommandContext<Player> ctx) {
        RaceController.stop(ctx.sender(), ctx.<String>get("name"));
    }

    private void handleTp(CommandContext<Player> ctx) {
        RaceController.tp(ctx.sender(), ctx.<String>get("name"));
    }

    private void handleResults(CommandContext<CommandSender> ctx) {
        // When run or page is absent, null is passed on rather than 0, so "results foo 2" arrives
        // as run=2, page=null.
        var run = ctx.<Integer>optional("run").orElse(null);
        var page = ctx.<Integer>optional("page").orElse(null);
        RaceController.results(ctx.sender(), ctx.<String>get("name"), run, page);
    }
}
