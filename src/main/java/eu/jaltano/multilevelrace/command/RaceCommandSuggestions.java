package eu.jaltano.multilevelrace.command;

import eu.jaltano.area.schematic.controller.AreaSchematicController;
import eu.jaltano.lib.cloud.suggestion.SuggestionProvider;
import eu.jaltano.multilevelrace.Build;
import eu.jaltano.multilevelrace.BuildState;
import eu.jaltano.multilevelrace.service.BuildService;
import eu.jaltano.multilevelrace.service.ResultsService;
import eu.jaltano.permission.Permission;

import java.util.EnumSet;
import java.util.List;

import org.bukkit.command.CommandSender;

/**
 * Suggestion providers for the race commands, one provider per candidate set so only relevant
 * completions are returned. Each provider is built on top of the synchronous
 * {@link BuildService#findAll()} snapshot.
 */
public final class RaceCommandSuggestions {

    /** All currently known build names. */
    public static final SuggestionProvider<CommandSender> ALL_BUILD_NAMES =
            SuggestionProvider.blockingStrings((ctx, input) ->
                    BuildService.getInstance().findAll().stream().map(Build::getName).toList());

    /** Build names whose definition is in a runnable state (generated or complete). */
    public static final SuggestionProvider<CommandSender> RUNNABLE_BUILD_NAMES =
            SuggestionProvider.blockingStrings((ctx, input) ->
                    namesForStates(BuildState.GENERATED, BuildState.COMPLETE));

    /** Build names that have at least one recorded run. */
    public static final SuggestionProvider<CommandSender> BUILDS_WITH_RESULTS =
            SuggestionProvider.blockingStrings((ctx, input) -> BuildService.getInstance().findAll().stream()
                    .filter(build -> ResultsService.getInstance().buildHasAnyRun(build))
                    .map(Build::getName)
                    .toList());

    /**
     * Build names the caller may teleport to. Admins can teleport to GENERATED or COMPLETE
     * builds; non-admins only to COMPLETE ones.
     */
    public static final SuggestionProvider<CommandSender> TELEPORTABLE_BUILD_NAMES =
            SuggestionProvider.blockingStrings((ctx, input) -> Permission.ADMIN.hasPermission(ctx.sender())
                    ? namesForStates(BuildState.GENERATED, BuildState.COMPLETE)
                    : namesForStates(BuildState.COMPLETE));

    /** Build names that currently have an active run. */
    public static final SuggestionProvider<CommandSender> RUNNING_BUILD_NAMES =
            SuggestionProvider.blockingStrings((ctx, input) -> BuildService.getInstance().findAll().stream()
                    .filter(b -> b.getId() != null
                            && BuildService.getInstance().hasActiveRun(b.getId()))
                    .map(Build::getName)
                    .toList());

    /** Build names still in the DRAFT state. */
    public static final SuggestionProvider<CommandSender> DRAFT_BUILD_NAMES =
            SuggestionProvider.blockingStrings((ctx, input) -> namesForStates(BuildState.DRAFT));

    /** Build names already in the GENERATED state. */
    public static final SuggestionProvider<CommandSender> GENERATED_BUILD_NAMES =
            SuggestionProvider.blockingStrings((ctx, input) -> namesForStates(BuildState.GENERATED));

    /** No suggestions at all. */
    public static final SuggestionProvider<CommandSender> NO_SUGGESTIONS =
            SuggestionProvider.blockingStrings((ctx, input) -> List.of());

    /** Available schematic names on the online server. */
    public static final SuggestionProvider<CommandSender> ONLINE_LEVEL_NAMES =
            SuggestionProvider.blockingStrings((ctx, input) ->
                    AreaSchematicController.getAvailableOnlineSchematicSuggestions());

    /**
     * Holds only static providers and is never instantiated.
     */
    private RaceCommandSuggestions() {
    }

    /** Reads the snapshot of builds and returns names whose state is one of {@code states}. */
    private static List<String> namesForStates(BuildState... states) {
        // The requested states are copied into an EnumSet so each build's state is checked with a
        // constant-time lookup; passing no states yields an empty list.
        var set = EnumSet.noneOf(BuildState.class);
        for (var s : states) set.add(s);
        // Every call takes a fresh findAll() snapshot, so the suggestions follow build state
        // changes without any caching.
        return BuildService.getInstance().findAll().stream()
                .filter(b -> set.contains(b.getState()))
                .map(Build::getName)
                .toList();
    }
}
