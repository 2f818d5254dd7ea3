/*
 * Builds the "jaltano area" command tree on the cloud command manager and routes each subcommand
 * to a private handler. Each handler reads the parsed arguments from its CommandContext and hands
 * them to an area controller or service, usually after turning the Bukkit player into an LEPlayer.
 * Area-id arguments share one suggestion provider fed by AreaQueryService. The handlers themselves
 * keep no state; all area changes happen in the controllers they call.
 */
package eu.jaltano.area.command;

import eu.jaltano.area.Area;
import eu.jaltano.area.CardinalDirection;
import eu.jaltano.area.controller.AreaConfigurationController;
import eu.jaltano.area.controller.AreaController;
import eu.jaltano.area.controller.AreaCreationController;
import eu.jaltano.area.controller.AreaForceActivateController;
import eu.jaltano.area.reset.AreaResetService;
import eu.jaltano.area.service.area.AreaQueryService;
import eu.jaltano.common.command.cloud.CommandRegistrar;
import eu.jaltano.common.command.cloud.LasersCommandManager;
import eu.jaltano.common.command.cloud.SourceLocations;
import eu.jaltano.common.message.TranslationUtils;
import eu.jaltano.lib.cloud.bukkit.parser.location.LocationParser;
import eu.jaltano.lib.cloud.context.CommandContext;
import eu.jaltano.lib.cloud.description.Description;
import eu.jaltano.lib.cloud.paper.LegacyPaperCommandManager;
import eu.jaltano.lib.cloud.parser.standard.EnumParser;
import eu.jaltano.lib.cloud.parser.standard.IntegerParser;
import eu.jaltano.lib.cloud.parser.standard.StringParser;
import eu.jaltano.lib.cloud.suggestion.SuggestionProvider;
import eu.jaltano.player.LEPlayers;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Registers every "jaltano area" subcommand. Players only handlers use
 * senderType(Player.class), while the force and unforce activate commands also accept the console
 * and other senders.
 */
public final class AreaCommandRegistrar implements CommandRegistrar {

    /**
     * The lambda ignores the typed input and returns every id known to AreaQueryService on each
     * request; it is shared by every area id argument below.
     */
    private static final SuggestionProvider<CommandSender> AREA_ID_SUGGESTIONS =
            SuggestionProvider.blockingStrings(
                    (ctx, input) ->
                            AreaQueryService.getInstance().getIDs());

    /**
     * Permission nodes: "lasers.edit" for admin, delete, info, show, config and the resize
     * commands; "lasers.admin" for create, merge, teleport and every force or unforce activate
     * command; reset sets none. The resize amount parser has no range, so zero or negative values
     * reach the controllers unchanged. Only the six force and unforce commands omit
     * senderType(Player.class), which is why their handlers take a CommandSender.
     */
    @Override
    public void register(LasersCommandManager wrapper) {
        // Every command below is built from this one manager, under the root literal "jaltano"
        // followed by "area".
        final LegacyPaperCommandManager<CommandSender> manager = wrapper.get();

        // Status overview for players with "lasers.edit"; takes no arguments and only reads
        // statistics.
        manager.command(manager.commandBuilder("jaltano")
                .literal("area").literal("admin")
                .permission("lasers.edit")
                .senderType(Player.class)
                .handler(this::handleAdmin));

        // Area Creation Mode
        manager.command(manager.commandBuilder("jaltano")
                .literal("area").literal("create")
                .permission("lasers.admin")
                .senderType(Player.class)
                .required("firstCorner", LocationParser.locationParser())
                .required("secondCorner", LocationParser.locationParser())
                .handler(this::handleCreate));

        // Area Destruction Mode
        manager.command(manager.commandBuilder("jaltano")
                .literal("area").literal("delete")
                .permission("lasers.edit")
                .senderType(Player.class)
                .handler(this::handleDelete));

        // Area merge mode
        manager.command(manager.commandBuilder("jaltano")
                .literal("area").literal("merge")
                .permission("lasers.admin")
                .senderType(Player.class)
                .required("area_id_1", IntegerParser.integerParser(), Description.of("Surviving area ID"), AREA_ID_SUGGESTIONS)
                .required("area_id_2", IntegerParser.integerParser(), Description.of("Absorbed area ID"), AREA_ID_SUGGESTIONS)
                .optional("confirm", StringParser.stringParser())
                .handler(this::handleMerge));

        // Area info
        manager.command(manager.commandBuilder("jaltano")
                .literal("area").literal("info")
                .permission("lasers.edit")
                .senderType(Player.class)
                .optional("area_id", IntegerParser.integerParser(), Description.of("Area ID"), AREA_ID_SUGGESTIONS)
                .handler(this::handleInfo));

        // Area show
        manager.command(manager.commandBuilder("jaltano")
                .literal("area").literal("show")
                .permission("lasers.edit")
                .senderType(Player.class)
                .optional("area_id", IntegerParser.integerParser(), Description.of("Area ID"), AREA_ID_SUGGESTIONS)
                .handler(this::handleShow));

        // Area configuration screen
        manager.command(manager.commandBuilder("jaltano")
                .literal("area").literal("config")
                .permission("lasers.edit")
                .senderType(Player.class)
                .handler(this::handleConfig));

        // Areas reset
        manager.command(manager.commandBuilder("jaltano")
                .literal("area").literal("reset")
                .senderType(Player.class)
                .handler(this::handleReset));

        // Area teleport
        manager.command(manager.commandBuilder("jaltano")
                .literal("area").literal("teleport")
                .permission("lasers.admin")
                .senderType(Player.class)
                .required("area_id", IntegerParser.integerParser(), Description.of("Area ID"), AREA_ID_SUGGESTIONS)
                .handler(this::handleTeleport));

        // Area expand
        manager.command(manager.commandBuilder("jaltano")
                .literal("area").literal("resize").literal("expand")
                .permission("lasers.edit")
                .senderType(Player.class)
                .required("amount", IntegerParser.integerParser())
                .required("direction", EnumParser.enumParser(CardinalDirection.class))
                .handler(this::handleResizeExpand));

        // Area shrink
        manager.command(manager.commandBuilder("jaltano")
                .literal("area").literal("resize").literal("contract")
                .permission("lasers.edit")
                .senderType(Player.class)
                .required("amount", IntegerParser.integerParser())
                .required("direction", EnumParser.enumParser(CardinalDirection.class))
                .handler(this::handleResizeContract));

        // Area set
        manager.command(manager.commandBuilder("jaltano")
                .literal("area").literal("resize").literal("set")
                .permission("lasers.edit")
                .senderType(Player.class)
                .required("firstCorner", LocationParser.locationParser())
                .required("secondCorner", LocationParser.locationParser())
                .handler(this::handleResizeSet));

        // Force Activate
        manager.command(manager.commandBuilder("jaltano")
                .literal("area").literal("forceActivateById")
                .permission("lasers.admin")
                .required("area_id", IntegerParser.integerParser(), Description.of("Area ID"), AREA_ID_SUGGESTIONS)
                .handler(this::handleForceActivateById));

        // Force Activate by location
        manager.command(manager.commandBuilder("jaltano")
                .literal("area").literal("forceActivateByLocation")
                .permission("lasers.admin")
                .required("location", LocationParser.locationParser())
                .handler(this::handleForceActivateByLocation));

        // Force Activate by command sender location
        manager.command(manager.commandBuilder("jaltano")
                .literal("area").literal("forceActivateByCommandSenderLocation")
                .permission("lasers.admin")
                .handler(this::handleForceActivateByCommandSenderLocation));

        // Force Deactivate by ID
        manager.command(manager.commandBuilder("jaltano")
                .literal("area").literal("unforceActivateById")
                .permission("lasers.admin")
                .required("area_id", IntegerParser.integerParser(), Description.of("Area ID"), AREA_ID_SUGGESTIONS)
                .handler(this::handleUnforceActivateById));

        // Force Deactivate by location
        manager.command(manager.commandBuilder("jaltano")
                .literal("area").literal("unforceActivateByLocation")
                .permission("lasers.admin")
                .required("location", LocationParser.locationParser())
                .handler(this::handleUnforceActivateByLocation));

        // Force Deactivate by command sender location
        manager.command(manager.commandBuilder("jaltano")
                .literal("area").literal("unforceActivateByCommandSenderLocation")
                .permission("lasers.admin")
                .handler(this::handleUnforceActivateByCommandSenderLocation));
    }

    /**
     * Prints area loading statistics and a per-world count of loaded areas to the player. Any
     * exception while gathering or printing, including a missing or differently typed statistics
     * entry, is caught and shown as a red chat message instead of failing the command.
     */
    private void handleAdmin(CommandContext<Player> ctx) {
        Player player = ctx.sender();
        try {
            AreaQueryService areaQueryService = AreaQueryService.getInstance();

            // Obtenir les statistiques
            Map<String, Object> stats = areaQueryService.getMonitoringStats();
            Set<UUID> worlds = areaQueryService.getAllWorldUUIDs();

            // The casts assume these map keys exist with these boxed types; a missing key unboxes
            // null and throws, which the catch below reports.
            int totalLoadedAreas = (Integer) stats.get("totalLoadedAreas");
            int totalAreas = (Integer) stats.get("totalAreas");
            double loadedAreaRatio = (Double) stats.get("loadedAreaRatio");

            // Afficher les informations dans le chat du joueur
            player.sendMessage(ChatColor.GOLD + "========== AREA LAZY LOADING STATUS ==========");

            // Statistiques générales
            player.sendMessage(ChatColor.YELLOW + "Statistiques generales:");
            player.sendMessage(ChatColor.WHITE + "  * Total des areas: " + ChatColor.GREEN + totalAreas);
            player.sendMessage(ChatColor.WHITE + "  * Areas chargees en memoire: " + ChatColor.GREEN + totalLoadedAreas);
            // Unloaded areas are derived, not read: for example 120 total and 30 loaded prints 90.
            player.sendMessage(ChatColor.WHITE + "  * Areas non chargees: " + ChatColor.GREEN + (totalAreas - totalLoadedAreas));
            // The ratio is printed as is with two decimals and a percent sign, so 25.0 shows as
            // "25.00%"; nothing here multiplies it by 100.
            player.sendMessage(ChatColor.WHITE + "  * Pourcentage d'areas chargees: " + ChatColor.GREEN + String.format("%.2f%%", loadedAreaRatio));

            // Statistiques par monde
            player.sendMessage(ChatColor.YELLOW + "Gestion par monde:");
            player.sendMessage(ChatColor.WHITE + "  * Mondes actifs: " + ChatColor.GREEN + worlds.size());

            // One line per world from getAllWorldUUIDs, each listing only the loaded areas found
            // for that world.
            for (UUID worldUUID : worlds) {
                Set<Area> worldLoadedAreas = areaQueryService.findAllLoadedAreasByWorld(worldUUID);
                // Only the first eight characters of the UUID are shown, followed by "...", to
                // keep the line short.
                String worldName = worldUUID.toString().substring(0, 8) + "...";
                player.sendMessage(ChatColor.WHITE + "    - Monde " + worldName + ": " + ChatColor.GREEN
                        + worldLoadedAreas.size() + " areas chargees");
            }

            player.sendMessage(ChatColor.GOLD + "============================================");


        } catch (Exception e) {
            // getMessage can be null, in which case the line ends with "null".
            player.sendMessage(ChatColor.RED + "Erreur lors de la recuperation des statistiques: " + e.getMessage());
        }
    }

    /**
     * Passes the two corners to createArea in two separate calls for the same LEPlayer, first
     * corner then second, in the order they were typed; how they combine into one area is up to
     * the controller.
     */
    private void handleCreate(CommandContext<Player> ctx) {
        final Player player = ctx.sender();
        final Location firstCorner = ctx.get("firstCorner");
        final Location secondCorner = ctx.get("secondCorner");
        AreaCreationController.createArea(LEPlayers.getInstance().findLEPlayer(player), firstCorner);
        AreaCreationController.createArea(LEPlayers.getInstance().findLEPlayer(player), secondCorner);
    }

    private void handleDelete(CommandContext<Player> ctx) {
        final Player player = ctx.sender();
        // No id argument: the area to delete is found from the player's current location.
        AreaCreationController.deleteArea(LEPlayers.getInstance().findLEPlayer(player), player.getLocation());
    }

    private void handleMerge(CommandContext<Player> ctx) {
        final Player player = ctx.sender();
        final int survivorId = ctx.get("area_id_1");
        final int absorbedId = ctx.get("area_id_2");
        // True only when the optional argument is present and equals "confirm" ignoring case:
        // "CONFIRM" gives true, "yes" or no argument gives false.
        final boolean confirmed = ctx.<String>optional("confirm").map("confirm"::equalsIgnoreCase).orElse(false);
        // The first id is the surviving area and the second the absorbed one, matching the
        // argument descriptions.
        AreaController.mergeAreas(LEPlayers.getInstance().findLEPlayer(player), survivorId, absorbedId, confirmed);
    }

    private void handleInfo(CommandContext<Player> ctx) {
        final Player player = ctx.sender();
        final java.util.Optional<Integer> areaId = ctx.optional("area_id");
        // Without an id, the information shown is for the area nearest to where the player stands.
        if (areaId.isEmpty()) {
            AreaController.showInformationOfNearestArea(player, player.getLocation());
        } else {
            AreaController.showInformationOfAreaId(player, areaId.get());
        }
    }

    private void handleShow(CommandContext<Player> ctx) {
        final Player player = ctx.sender();
        final java.util.Optional<Integer> areaId = ctx.optional("area_id");
        // Same choice as info: no id shows the areas near the player's location, an id shows that
        // one area.
        if (areaId.isEmpty()) {
            AreaController.showNearestAreasFromPlayer(player, player.getLocation());
        } else {
            AreaController.showAreaByAreaId(player, areaId.get());
        }
    }

    private void handleConfig(CommandContext<Player> ctx) {
        // Opens the configuration menu for the sender's LEPlayer; no arguments are read.
        AreaConfigurationController.openConfigMenu(LEPlayers.getInstance().findLEPlayer(ctx.sender()));
    }

    private void handleReset(CommandContext<Player> ctx) {
        // Gets the Bukkit player directly, not an LEPlayer, and this command has no permission
        // node of its own.
        AreaResetService.getInstance().requestReset(ctx.sender());
    }

    private void handleTeleport(CommandContext<Player> ctx) {
        final Player player = ctx.sender();
        final int areaId = ctx.get("area_id");
        // The id is unboxed to int here and given to the controller with the Bukkit player, not an
        // LEPlayer.
        AreaController.teleportPlayerToAreaId(player, areaId);
    }

    private void handleResizeExpand(CommandContext<Player> ctx) {
        final Player player = ctx.sender();
        final int amount = ctx.get("amount");
        final CardinalDirection direction = ctx.get("direction");
        // Amount and direction reach the controller unchecked; expand and contract differ only in
        // the controller method they call.
        AreaController.expandArea(LEPlayers.getInstance().findLEPlayer(player), amount, direction);
    }

    private void handleResizeContract(CommandContext<Player> ctx) {
        final Player player = ctx.sender();
        final int amount = ctx.get("amount");
        final CardinalDirection direction = ctx.get("direction");
        AreaController.contractArea(LEPlayers.getInstance().findLEPlayer(player), amount, direction);
    }

    private void handleResizeSet(CommandContext<Player> ctx) {
        final Player player = ctx.sender();
        final Location firstCorner = ctx.get("firstCorner");
        final Location secondCorner = ctx.get("secondCorner");
        // Only the raw x, y and z of both corners are passed; the worlds of the parsed locations
        // are dropped, so the area keeps its own world.
        AreaController.setArea(LEPlayers.getInstance().findLEPlayer(player), firstCorner.getX(), firstCorner.getY(), firstCorner.getZ(),
                secondCorner.getX(), secondCorner.getY(), secondCorner.getZ());
    }

    /**
     * Typed on CommandSender so the console and other non-player senders can force-activate by id.
     */
    private void handleForceActivateById(CommandContext<CommandSender> ctx) {
        final CommandSender sender = ctx.sender();
        final int areaId = ctx.get("area_id");
        AreaForceActivateController.forceActivateArea(sender, areaId);
    }

    private void handleForceActivateByLocation(CommandContext<CommandSender> ctx) {
        final CommandSender sender = ctx.sender();
        final Location location = ctx.get("location");
        // The location comes from the parsed argument, so it works for senders that have no
        // position of their own.
        AreaForceActivateController.forceActivateAreaByLocation(sender, location);
    }

    private void handleForceActivateByCommandSenderLocation(CommandContext<CommandSender> ctx) {
        final CommandSender sender = ctx.sender();
        // A null result means no location could be taken from this sender; the sender gets the
        // translated error and nothing is activated.
        final Location location = SourceLocations.ofSender(sender);
        if (location == null) {
            TranslationUtils.sendTranslatedMessage(sender, "errors.command.unavailable_in_console");
            return;
        }
        AreaForceActivateController.forceActivateAreaByLocation(sender, location);
    }

    private void handleUnforceActivateById(CommandContext<CommandSender> ctx) {
        final CommandSender sender = ctx.sender();
        final int areaId = ctx.get("area_id");
        // Reverses forceActivateById through the controller's unforce method, with the same id
        // argument and suggestions.
        AreaForceActivateController.unforceActivateArea(sender, areaId);
    }

    private void handleUnforceActivateByLocation(CommandContext<CommandSender> ctx) {
        final CommandSender sender = ctx.sender();
        final Location location = ctx.get("location");
        // Mirror of the force-by-location handler, calling the unforce method with the parsed
        // location.
        AreaForceActivateController.unforceActivateAreaByLocation(sender, location);
    }

    private void handleUnforceActivateByCommandSenderLocation(CommandContext<CommandSender> ctx) {
        final CommandSender sender = ctx.sender();
        // Same null check as the force variant: without a location from the sender, an error is
        // sent and no area is touched.
        final Location location = SourceLocations.ofSender(sender);
        if (location == null) {
            TranslationUtils.sendTranslatedMessage(sender, "errors.command.unavailable_in_console");
            return;
        }
        AreaForceActivateController.unforceActivateAreaByLocation(sender, location);
    }
}
