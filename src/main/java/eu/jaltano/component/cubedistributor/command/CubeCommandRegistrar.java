/*
 * Registers three admin-only routes under "jaltano cube delete": by block location, by a cuboid
 * between two corners, and by selected players, each ending in an optional cube type. Each handler
 * reads its parsed arguments from the command context and turns a missing type into null. It then
 * passes the selection to a CubeController deletion method and reports the returned count to the
 * sender through translated message keys. A count of zero picks a "none-found" key; any other
 * count picks a "success" key. The cuboid handler also refuses corners in different worlds before
 * anything is deleted.
 */
package eu.jaltano.component.cubedistributor.command;

import eu.jaltano.common.command.cloud.CommandRegistrar;
import eu.jaltano.common.command.cloud.LasersCommandManager;
import eu.jaltano.common.message.TranslationUtils;
import eu.jaltano.component.cubedistributor.CubeType;
import eu.jaltano.component.cubedistributor.controller.CubeController;
import eu.jaltano.lib.cloud.bukkit.data.MultiplePlayerSelector;
import eu.jaltano.lib.cloud.bukkit.parser.location.LocationParser;
import eu.jaltano.lib.cloud.bukkit.parser.selector.MultiplePlayerSelectorParser;
import eu.jaltano.lib.cloud.context.CommandContext;
import eu.jaltano.lib.cloud.paper.LegacyPaperCommandManager;
import eu.jaltano.lib.cloud.parser.standard.EnumParser;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Registers the {@code /jaltano cube delete} command tree and its handlers.
 */
public final class CubeCommandRegistrar implements CommandRegistrar {

    /**
     * All three subcommands share the "jaltano cube delete" prefix, need lasers.admin and end
     * with an optional "type" filter.
     */
    @Override
    public void register(LasersCommandManager wrapper) {
        // All three routes are built on the manager that the wrapper exposes. They differ only in
        // the fourth literal and their required arguments, so that literal selects the handler.
        LegacyPaperCommandManager<CommandSender> manager = wrapper.get();

        manager.command(manager.commandBuilder("jaltano")
                .literal("cube")
                .literal("delete")
                .literal("location")
                .permission("lasers.admin")
                .required("location", LocationParser.locationParser())
                .optional("type", EnumParser.enumParser(CubeType.class))
                .handler(this::handleDeleteLocation));

        manager.command(manager.commandBuilder("jaltano")
                .literal("cube")
                .literal("delete")
                .literal("cuboid")
                .permission("lasers.admin")
                .required("firstCorner", LocationParser.locationParser())
                .required("secondCorner", LocationParser.locationParser())
                .optional("type", EnumParser.enumParser(CubeType.class))
                .handler(this::handleDeleteCuboid));

        manager.command(manager.commandBuilder("jaltano")
                .literal("cube")
                .literal("delete")
                .literal("player")
                .permission("lasers.admin")
                .required("player", MultiplePlayerSelectorParser.multiplePlayerSelectorParser())
                .optional("type", EnumParser.enumParser(CubeType.class))
                .handler(this::handleDeletePlayer));
    }

    private void handleDeleteLocation(CommandContext<CommandSender> ctx) {
        CommandSender sender = ctx.sender();
        Location location = ctx.get("location");
        // An absent type becomes null. The null is passed through unchanged to the controller
        // call.
        CubeType typeFilter = ctx.<CubeType>optional("type").orElse(null);

        int count = CubeController.deleteCubesAtBlock(location, typeFilter);
        // The coordinates are read only for the reply message. getBlockX floors fractional input,
        // so an x of -2.5 is reported as -3.
        int x = location.getBlockX();
        int y = location.getBlockY();
        int z = location.getBlockZ();
        if (count == 0) {
            TranslationUtils.sendTranslatedMessage(sender, "cube.commands.delete.location.none-found", x, y, z);
        } else {
            TranslationUtils.sendTranslatedMessage(sender, "cube.commands.delete.location.success", count, x, y, z);
        }
    }

    private void handleDeleteCuboid(CommandContext<CommandSender> ctx) {
        CommandSender sender = ctx.sender();
        Location firstCorner = ctx.get("firstCorner");
        Location secondCorner = ctx.get("secondCorner");
        CubeType typeFilter = ctx.<CubeType>optional("type").orElse(null);

        World world = firstCorner.getWorld();
        // A null world on the first corner is rejected along with a mismatch. The world handed to
        // the controller is therefore never null, and both corners lie in it.
        if (world == null || !world.equals(secondCorner.getWorld())) {
            TranslationUtils.sendTranslatedMessage(sender, "cube.commands.delete.cuboid.different-worlds");
            return;
        }
        // The corners may be given in any order and are normalised per axis. For example, corners
        // (5,70,-2) and (1,64,3) give a minimum of (1,64,-2) and a maximum of (5,70,3).
        int minX = Math.min(firstCorner.getBlockX(), secondCorner.getBlockX());
        int minY = Math.min(firstCorner.getBlockY(), secondCorner.getBlockY());
        int minZ = Math.min(firstCorner.getBlockZ(), secondCorner.getBlockZ());
        int maxX = Math.max(firstCorner.getBlockX(), secondCorner.getBlockX());
        int maxY = Math.max(firstCorner.getBlockY(), secondCorner.getBlockY());
        int maxZ = Math.max(firstCorner.getBlockZ(), secondCorner.getBlockZ());

        int count = CubeController.deleteCubesInRegion(world, minX, minY, minZ, maxX, maxY, maxZ, typeFilter);
        if (count == 0) {
            TranslationUtils.sendTranslatedMessage(sender, "cube.commands.delete.cuboid.none-found");
        } else {
            TranslationUtils.sendTranslatedMessage(sender, "cube.commands.delete.cuboid.success", count);
        }
    }

    private void handleDeletePlayer(CommandContext<CommandSender> ctx) {
        CommandSender sender = ctx.sender();
        MultiplePlayerSelector selector = ctx.get("player");
        CubeType typeFilter = ctx.<CubeType>optional("type").orElse(null);

        // If the selector matched no player, its raw input is echoed back and no deletion runs.
        if (selector.values().isEmpty()) {
            TranslationUtils.sendTranslatedMessage(sender,
                    "cube.commands.delete.player.player-not-found", selector.inputString());
            return;
        }
        // The players are collected as a set of UUIDs, so a player picked twice counts once. The
        // controller receives holder ids rather than Player objects.
        Set<UUID> holderUuids = new HashSet<>();
        for (Player target : selector.values()) {
            holderUuids.add(target.getUniqueId());
        }
        int count = CubeController.deleteHeldCubes(holderUuids, typeFilter);
        if (count == 0) {
            TranslationUtils.sendTranslatedMessage(sender, "cube.commands.delete.player.none-found");
        } else {
            TranslationUtils.sendTranslatedMessage(sender, "cube.commands.delete.player.success", count);
        }
    }
}
