/*
 * Turns area commands into calls on the query, creation and merge services and into chat messages.
 * Lookups start either from a position, meaning the nearest areas within 64 blocks or the area the
 * player stands in, or from an id. Every AbstractLasersException is reported to the player rather
 * than thrown. Resizing and setting corners share updateLocation, which copies the old corners,
 * delegates to the creation service, then fires an AreaResizedEvent carrying both boxes. Details
 * and checkpoints come from the repository row, where a checkpoint at (0, 0, 0) counts as unset.
 */
package eu.jaltano.area.controller;

import eu.jaltano.area.Area;
import eu.jaltano.area.CardinalDirection;
import eu.jaltano.area.UnloadedArea;
import eu.jaltano.area.entity.AreaEntity;
import eu.jaltano.area.entity.VictoryAreaEntity;
import eu.jaltano.area.event.AreaResizedEvent;
import eu.jaltano.area.exception.AreaMergeConfirmationRequiredException;
import eu.jaltano.area.exception.NoAreaFoundException;
import eu.jaltano.area.exception.NoAreaFoundNearbyException;
import eu.jaltano.area.manager.AreaManager;
import eu.jaltano.area.repository.AreaRepository;
import eu.jaltano.area.service.area.AreaCreationService;
import eu.jaltano.area.service.area.AreaMergeService;
import eu.jaltano.area.service.area.AreaQueryService;
import eu.jaltano.common.exception.AbstractLasersException;
import eu.jaltano.common.message.TranslationUtils;
import eu.jaltano.component.repository.ComponentRepository;
import eu.jaltano.player.LEPlayer;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Static entry points for the area commands: information, outlines, teleport, resize and merge.
 */
public class AreaController {

    /**
     * How far from the player the areas whose outline is shown may be.
     */
    private static final double NEARBY_DISTANCE = 64;

    /**
     * Only static methods are used, so no instance is made.
     */
    private AreaController() {
    }

    public static void showInformationOfNearestArea(Player player, Location location) {
        try {
            // The list is sorted nearest first and is never empty, because findNearestAreas throws
            // instead, so get(0) always has an element.
            sendInformation(player, findNearestAreas(location).get(0));
        } catch (AbstractLasersException e) {
            TranslationUtils.sendExceptionMessage(player, e);
        }
    }

    public static void showInformationOfAreaId(Player player, int areaId) {
        try {
            sendInformation(player, AreaQueryService.getInstance().findUnloadedAreaByAreaId(areaId));
        } catch (AbstractLasersException e) {
            TranslationUtils.sendExceptionMessage(player, e);
        }
    }

    public static void showNearestAreasFromPlayer(Player player, Location location) {
        try {
            // Shows an outline for every area within reach, not only the nearest one.
            findNearestAreas(location).forEach(area -> AreaManager.getInstance().show(player, area));
        } catch (AbstractLasersException e) {
            TranslationUtils.sendExceptionMessage(player, e);
        }
    }

    public static void showAreaByAreaId(Player player, int areaId) {
        try {
            AreaManager.getInstance().show(player, AreaQueryService.getInstance().findUnloadedAreaByAreaId(areaId));
        } catch (AbstractLasersException e) {
            TranslationUtils.sendExceptionMessage(player, e);
        }
    }

    /**
     * Sends the player to the area's checkpoint, or to its centre when it has none.
     */
    public static void teleportPlayerToAreaId(Player player, int areaId) {
        try {
            // Throws if the id is unknown; the centre is the fallback target.
            UnloadedArea area = AreaQueryService.getInstance().findUnloadedAreaByAreaId(areaId);
            Location target = area.getAreaCenterLocation();
            AreaEntity entity = AreaRepository.findById(areaId).orElseThrow(NoAreaFoundException::new);
            // A checkpoint counts as set when any coordinate is nonzero, so one stored at exactly
            // (0, 0, 0) is treated as none. The world comes from the area's centre.
            if (entity.getCheckpointX() != 0 || entity.getCheckpointY() != 0 || entity.getCheckpointZ() != 0) {
                target = new Location(target.getWorld(), entity.getCheckpointX(), entity.getCheckpointY(),
                        entity.getCheckpointZ(), entity.getCheckpointYaw(), entity.getCheckpointPitch());
            }
            player.teleport(target);
            TranslationUtils.sendTranslatedMessage(player, "messages.area_teleported", areaId);
        } catch (AbstractLasersException e) {
            TranslationUtils.sendExceptionMessage(player, e);
        }
    }

    public static void expandArea(LEPlayer player, int amount, CardinalDirection direction) {
        // A positive amount moves the side outward.
        resizeArea(player, amount, direction);
    }

    public static void contractArea(LEPlayer player, int amount, CardinalDirection direction) {
        // The amount is negated: contracting NORTH by 3 becomes -3 along (0, 0, -1), so the min Z
        // rises by 3.
        resizeArea(player, -amount, direction);
    }

    /**
     * Moves the named side of the area the player stands in outwards by the amount (inwards when
     * it is negative).
     */
    private static void resizeArea(LEPlayer player, int amount, CardinalDirection direction) {
        Player bukkitPlayer = player.getBukkitPlayer();
        try {
            Area area = AreaQueryService.getInstance().findAndLoadAreaByLocation(bukkitPlayer.getLocation());
            Location newMin = area.getAreaMinLocation().clone();
            Location newMax = area.getAreaMaxLocation().clone();
            // side points at one of the two copies, so add changes newMin or newMax directly. For
            // example, EAST with 2 adds 2 to the max X.
            Location side = direction.isPositive() ? newMax : newMin;
            side.add(direction.getX() * amount, direction.getY() * amount, direction.getZ() * amount);
            // The area itself stays unchanged until the service call inside updateLocation.
            updateLocation(bukkitPlayer, area, newMin, newMax);
        } catch (AbstractLasersException e) {
            TranslationUtils.sendExceptionMessage(bukkitPlayer, e);
        }
    }

    /**
     * New corners for the area the player stands in, in the player's world.
     */
    public static void setArea(LEPlayer player, double x1, double y1, double z1, double x2, double y2, double z2) {
        Player bukkitPlayer = player.getBukkitPlayer();
        try {
            Area area = AreaQueryService.getInstance().findAndLoadAreaByLocation(bukkitPlayer.getLocation());
            // The corners are sorted per axis and placed in the player's world.
            Location newMin = new Location(bukkitPlayer.getWorld(), Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2));
            Location newMax = new Location(bukkitPlayer.getWorld(), Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2));
            updateLocation(bukkitPlayer, area, newMin, newMax);
        } catch (AbstractLasersException e) {
            TranslationUtils.sendExceptionMessage(bukkitPlayer, e);
        }
    }

    private static void updateLocation(Player player, Area area, Location newMin, Location newMax)
            throws AbstractLasersException {
        // Copied before the service changes the area, so the event carries the previous bounds.
        Location oldMin = area.getAreaMinLocation().clone();
        Location oldMax = area.getAreaMaxLocation().clone();
        AreaCreationService.getInstance().updateLocation(player, area, newMin, newMax);
        // Fired only when the service call returned without throwing.
        player.getServer().getPluginManager().callEvent(new AreaResizedEvent(area, oldMin, oldMax, newMin, newMax));
        TranslationUtils.sendTranslatedMessage(player, "messages.area_resized", area.getAreaId(),
                format(newMin), format(newMax));
    }

    /**
     * Without confirmation the player gets a prompt that runs the command again with "confirm".
     */
    public static void mergeAreas(LEPlayer player, int survivorAreaId, int absorbedAreaId, boolean confirmed) {
        Player bukkitPlayer = player.getBukkitPlayer();
        try {
            AreaMergeService.getInstance().merge(bukkitPlayer, survivorAreaId, absorbedAreaId, confirmed);
        } catch (AreaMergeConfirmationRequiredException e) {
            // The command is rebuilt with the same ids plus "confirm".
            String command = "/jaltano area merge " + survivorAreaId + " " + absorbedAreaId + " confirm";
            // The command fills the translated text, and the whole message runs it when clicked.
            bukkitPlayer.sendMessage(Component.text(TranslationUtils.getTranslation(bukkitPlayer, e.getCode(), command))
                    .clickEvent(ClickEvent.runCommand(command)));
            return;
        } catch (AbstractLasersException e) {
            TranslationUtils.sendExceptionMessage(bukkitPlayer, e);
            return;
        }
        // Reached only after a successful merge; the absorbed id comes first in the arguments.
        TranslationUtils.sendTranslatedMessage(bukkitPlayer, "messages.area_merged", absorbedAreaId, survivorAreaId);
    }

    /**
     * The areas of the location's world within reach, the nearest first.
     */
    private static List<UnloadedArea> findNearestAreas(Location location) throws NoAreaFoundNearbyException {
        // Keeps areas in the same world within reach and sorts them by ascending distance; the
        // distance is computed once for the filter and again for the sort.
        List<UnloadedArea> areas = AreaManager.getInstance().getAllAreas().stream()
                .filter(area -> area.getWorldUUID().equals(location.getWorld().getUID()))
                .filter(area -> distance(area, location) <= NEARBY_DISTANCE)
                .sorted(Comparator.comparingDouble(area -> distance(area, location)))
                .toList();
        // An empty result throws rather than returning an empty list.
        if (areas.isEmpty()) {
            throw new NoAreaFoundNearbyException();
        }
        return areas;
    }

    /**
     * The distance from the location to the area's box; 0 inside it.
     */
    private static double distance(UnloadedArea area, Location location) {
        // Per axis, the gap is how far the point lies outside the box, and it is clamped to 0
        // inside. For X from 0 to 10 and a point at 14, max(-14, 4) = 4. Gaps of 3, 0 and 4 give
        // 5.
        double dx = Math.max(0, Math.max(area.getMinX() - location.getX(), location.getX() - area.getMaxX()));
        double dy = Math.max(0, Math.max(area.getMinY() - location.getY(), location.getY() - area.getMaxY()));
        double dz = Math.max(0, Math.max(area.getMinZ() - location.getZ(), location.getZ() - area.getMaxZ()));
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    private static void sendInformation(Player player, UnloadedArea area) throws NoAreaFoundException {
        int areaId = area.getAreaId();
        // The repository row must exist, even when the area was found in memory.
        AreaEntity entity = AreaRepository.findById(areaId).orElseThrow(NoAreaFoundException::new);
        TranslationUtils.sendTranslatedMessage(player, "messages.area_info.header", areaId, entity.getWorld(),
                format(area.getMinX(), area.getMinY(), area.getMinZ()), format(area.getMaxX(), area.getMaxY(), area.getMaxZ()));
        // The && short-circuits, so getLoadedArea is called only when isLoaded is true; an
        // unloaded area reports false.
        TranslationUtils.sendTranslatedMessage(player, "messages.area_info.state",
                String.valueOf(area.isLoaded()), String.valueOf(area.isLoaded() && area.getLoadedArea().isActivated()));
        // Counts are keyed by type name; an area with no entry gives an empty map, a total of 0
        // and no per-type lines.
        Map<String, Integer> components = ComponentRepository.countComponentsByTypeByAreaIds(Set.of(areaId))
                .getOrDefault(areaId, Map.of());
        TranslationUtils.sendTranslatedMessage(player, "messages.area_info.components",
                components.values().stream().mapToInt(Integer::intValue).sum());
        components.forEach((type, count) ->
                TranslationUtils.sendTranslatedMessage(player, "messages.area_info.component_type", type, count));
        TranslationUtils.sendTranslatedMessage(player, "messages.area_info.victory_areas", entity.getVictoryAreas().size());
        for (VictoryAreaEntity victoryArea : entity.getVictoryAreas()) {
            TranslationUtils.sendTranslatedMessage(player, "messages.area_info.victory_area",
                    format(victoryArea.getMinX(), victoryArea.getMinY(), victoryArea.getMinZ()),
                    format(victoryArea.getMaxX(), victoryArea.getMaxY(), victoryArea.getMaxZ()));
        }
        if (entity.getCheckpointX() != 0 || entity.getCheckpointY() != 0 || entity.getCheckpointZ() != 0) {
            TranslationUtils.sendTranslatedMessage(player, "messages.area_info.checkpoint",
                    format(entity.getCheckpointX(), entity.getCheckpointY(), entity.getCheckpointZ()));
        } else {
            TranslationUtils.sendTranslatedMessage(player, "messages.area_info.no_checkpoint");
        }
    }

    private static String format(Location location) {
        return format(location.getX(), location.getY(), location.getZ());
    }

    private static String format(double x, double y, double z) {
        // One decimal place, in the JVM's default locale, so the decimal separator can be a comma.
        return String.format("%.1f, %.1f, %.1f", x, y, z);
    }
}
