/*
 * Registers three subcommands under jaltano portal delete, and each needs the lasers.admin
 * permission. Cloud parses the arguments, then the matching handler calls PortalController and
 * reports the result to the sender with translated messages. Player deletion takes a selector that
 * can resolve to several players, and location deletion targets a single block. Cuboid deletion
 * sorts two corners into min and max bounds before calling the controller.
 */
package eu.jaltano.component.portal.command;

import eu.jaltano.common.command.cloud.CommandRegistrar;
import eu.jaltano.common.command.cloud.LasersCommandManager;
import eu.jaltano.common.message.TranslationUtils;
import eu.jaltano.component.portal.PortalController;
import eu.jaltano.lib.cloud.bukkit.data.MultiplePlayerSelector;
import eu.jaltano.lib.cloud.bukkit.parser.location.LocationParser;
import eu.jaltano.lib.cloud.bukkit.parser.selector.MultiplePlayerSelectorParser;
import eu.jaltano.lib.cloud.context.CommandContext;
import eu.jaltano.lib.cloud.paper.LegacyPaperCommandManager;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Cloud command registrar for portal cleanup commands, registered under
 * {@code /jaltano portal delete ...}. They let an administrator remove
 * portals by owner, location, or cuboid.
 */
public final class PortalCommandRegistrar implements CommandRegistrar {

    @Override
    public void register(LasersCommandManager wrapper) {
        // Unwraps the Paper command manager from the project's wrapper so the Cloud builder API
        // can be used directly.
        LegacyPaperCommandManager<CommandSender> manager = wrapper.get();

        // Literals chain after the root label, so the full syntax here is jaltano portal delete
        // player followed by a selector. The name given to required is the key the handler later
        // reads from the context.
        manager.command(manager.commandBuilder("jaltano")
                .literal("portal")
                .literal("delete")
                .literal("player")
                .permission("lasers.admin")
                .required("player", MultiplePlayerSelectorParser.multiplePlayerSelectorParser())
                .handler(this::handleDeletePlayer));

        manager.command(manager.commandBuilder("jaltano")
                .literal("portal")
                .literal("delete")
                .literal("location")
                .permission("lasers.admin")
                .required("location", LocationParser.locationParser())
                .handler(this::handleDeleteLocation));

        // The two corners can be given in either order, because handleDeleteCuboid sorts the
        // coordinates itself.
        manager.command(manager.commandBuilder("jaltano")
                .literal("portal")
                .literal("delete")
                .literal("cuboid")
                .permission("lasers.admin")
                .required("firstCorner", LocationParser.locationParser())
                .required("secondCorner", LocationParser.locationParser())
                .handler(this::handleDeleteCuboid));
    }

    private void handleDeletePlayer(CommandContext<CommandSender> ctx) {
        CommandSender sender = ctx.sender();
        MultiplePlayerSelector selector = ctx.get("player");
        // A selector that matched nobody gives an empty list. Echoing the raw input string tells
        // the sender which text failed to match.
        if (selector.values().isEmpty()) {
            TranslationUtils.sendTranslatedMessage(sender,
                    "portal.commands.delete.player.player-not-found", selector.inputString());
            return;
        }
        // Each matched player gets its own success message, so a selector that resolves to three
        // players sends three lines.
        for (Player target : selector.values()) {
            PortalController.destroyAllPlayerPortals(target.getUniqueId());
            TranslationUtils.sendTranslatedMessage(sender,
                    "portal.commands.delete.player.success", target.getName());
        }
    }

    private void handleDeleteLocation(CommandContext<CommandSender> ctx) {
        CommandSender sender = ctx.sender();
        Location location = ctx.get("location");
        // The parsed location can be fractional, so the messages report floored block coordinates.
        // For example, 10.7, 64.0, -3.2 is reported as 10, 64, -4.
        int removed = PortalController.destroyPortalsAtBlock(location);
        int blockX = location.getBlockX();
        int blockY = location.getBlockY();
        int blockZ = location.getBlockZ();
        // A count of zero sends a separate none-found message instead of a success message with a
        // count of 0.
        if (removed == 0) {
            TranslationUtils.sendTranslatedMessage(sender,
                    "portal.commands.delete.location.none-found", blockX, blockY, blockZ);
        } else {
            TranslationUtils.sendTranslatedMessage(sender,
                    "portal.commands.delete.location.success", removed, blockX, blockY, blockZ);
        }
    }

    private void handleDeleteCuboid(CommandContext<CommandSender> ctx) {
        CommandSender sender = ctx.sender();
        Location firstCorner = ctx.get("firstCorner");
        Location secondCorner = ctx.get("secondCorner");
        World world = firstCorner.getWorld();
        // Stops before any deletion when the first corner has no world or the corners lie in
        // different worlds, because the bounds are passed with a single world.
        if (world == null || !world.equals(secondCorner.getWorld())) {
            TranslationUtils.sendTranslatedMessage(sender,
                    "portal.commands.delete.cuboid.different-worlds");
            return;
        }
        // Sorting each axis makes the bounds independent of corner order. For example, corners
        // (5,70,-2) and (1,60,8) give min (1,60,-2) and max (5,70,8).
        int minX = Math.min(firstCorner.getBlockX(), secondCorner.getBlockX());
        int minY = Math.min(firstCorner.getBlockY(), secondCorner.getBlockY());
        int minZ = Math.min(firstCorner.getBlockZ(), secondCorner.getBlockZ());
        int maxX = Math.max(firstCorner.getBlockX(), secondCorner.getBlockX());
        int maxY = Math.max(firstCorner.getBlockY(), secondCorner.getBlockY());
        int maxZ = Math.max(firstCorner.getBlockZ(), secondCorner.getBlockZ());
        int removed = PortalController.destroyPortalsInCuboid(world, minX, minY, minZ, maxX, maxY, maxZ);
        // As with the location command, no removals produce a none-found message, and otherwise
        // the success message reports the count.
        if (removed == 0) {
            TranslationUtils.sendTranslatedMessage(sender,
                    "portal.commands.delete.cuboid.none-found");
        } else {
            TranslationUtils.sendTranslatedMessage(sender,
                    "portal.commands.delete.cuboid.success", removed);
        }
    }
}
