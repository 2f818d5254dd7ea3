package eu.jaltano.area.service.area;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.Area;
import eu.jaltano.area.IArea;
import eu.jaltano.area.UnloadedArea;
import eu.jaltano.area.entity.AreaEntity;
import eu.jaltano.area.event.AreaBoundsChangedEvent;
import eu.jaltano.area.event.AreaCreatedEvent;
import eu.jaltano.area.event.AreaDeletedEvent;
import eu.jaltano.area.event.PlayerTryToResizeAreaEvent;
import eu.jaltano.area.exception.AreaCrossWorldsException;
import eu.jaltano.area.exception.AreaOverlapException;
import eu.jaltano.area.exception.AreaResizeVetoedException;
import eu.jaltano.area.exception.AreaTooSmallException;
import eu.jaltano.area.exception.ComponentOutsideAreaException;
import eu.jaltano.area.exception.NoAreaFoundException;
import eu.jaltano.area.exception.WorldUnavailableException;
import eu.jaltano.area.manager.AreaComponentManager;
import eu.jaltano.area.manager.AreaManager;
import eu.jaltano.area.mapper.AreaMapper;
import eu.jaltano.area.mapper.UnloadedAreaMapper;
import eu.jaltano.area.repository.AreaRepository;
import eu.jaltano.area.reset.AreaResetSequence;
import eu.jaltano.area.service.component.CacheUpdateService;
import eu.jaltano.component.IComponent;
import eu.jaltano.component.sync.service.ComponentSyncService;
import eu.jaltano.sound.PlaySoundCause;
import eu.jaltano.sound.SoundLauncher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Service for all area creation operations.
 */
public class AreaCreationService {

    private static AreaCreationService INSTANCE = null;

    private final AreaManager areaManager;

    private AreaCreationService() {
        this.areaManager = AreaManager.getInstance();
    }

    /**
     * Lazy singleton with no synchronisation; it relies on single-threaded access.
     */
    public static AreaCreationService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AreaCreationService();
        }
        return INSTANCE;
    }

    /**
     * Creates an area with the given corners for a certain player.
     *
     * @param p       the player
     * @param startLoc the first corner
     * @param endLoc   the second corner
     * @throws AreaOverlapException                   if the new area would overlap another area
     * @throws AreaTooSmallException                  if the new area is too small
     * @throws AreaCrossWorldsException               if the corners are in different worlds
     * @throws WorldUnavailableException              if the world is not available
     */
    public void createArea(@Nullable Player p, Location startLoc, Location endLoc)
            throws AreaOverlapException,
            AreaTooSmallException,
            AreaCrossWorldsException,
            WorldUnavailableException {
        // The Area constructor rejects corners in different worlds before the overlap check runs.
        Area area = new Area(startLoc, endLoc);

        Optional<UnloadedArea> oArea = getUnloadedOverlappingOtherAreas(area);
        if (oArea.isPresent()) {
            if (p != null) {
                // The player is shown the conflicting area before the failure is reported, so they
                // can see where it is.
                AreaManager.getInstance().show(p, oArea.get());
            }
            throw new AreaOverlapException(oArea.get());
        }

        // A fresh Area has no id; the database assigns it, and the area is shown, sound played and
        // event fired only in that case.
        if (area.getAreaId() == null) {
            // create new area id
            AreaEntity areaEntity = AreaMapper.toEntity(area);
            Integer areaId = AreaRepository.create(areaEntity);
            area.setAreaId(areaId);
            if (p != null) {
                AreaManager.getInstance().show(p, area);
            }
            SoundLauncher.playSound(area.getAreaCenterLocation(), PlaySoundCause.CREATE_AREA);
            AreaCreatedEvent areaCreatedEvent = new AreaCreatedEvent(area, p);
            Bukkit.getServer().getPluginManager().callEvent(areaCreatedEvent);
        }

        UnloadedArea unloadedArea = UnloadedAreaMapper.toUnloadedArea(area);
        // The new area is registered already loaded, so it is not loaded again from the database.
        unloadedArea.setLoadedArea(area);
        areaManager.addUnloadedArea(unloadedArea);
    }

    /**
     * Remove an area and all its components.
     *
     * @param p   the player who called the removal
     * @param loc a location inside the area to remove
     * @throws NoAreaFoundException if there is no unloadedArea in uAreas that corresponds to the given location
     */
    public void deleteArea(Player p, Location loc) throws NoAreaFoundException {
        Optional<UnloadedArea> oUArea = areaManager.findUnloadedAreaByLocation(loc);
        if (oUArea.isEmpty()) {
            throw new NoAreaFoundException();
        }

        UnloadedArea uArea = oUArea.get();

        // An unloaded area is loaded first, so that its components and database rows go with it.
        AreaLifecycleService.getInstance().loadUnloadedArea(uArea);
        if (uArea.isLoaded()) {
            //remove all components
            Area area = uArea.getLoadedArea();

            //reset the area
            AreaResetSequence.getInstance().reset(area);
            //reset players computing
            AreaPlayerComputingService.getInstance().reset(area);
            //remove all components from cache
            AreaComponentManager.getInstance().removeAllByAreaId(area.getAreaId());
            // This is the live component set, not a copy; deleting a component can remove others
            // from it.
            Set<IComponent> components = area.getComponents();
            ComponentSyncService.getInstance().deleteSyncsForArea(area.getAreaId());
            // Iterating over a copy avoids concurrent modification; the contains check skips
            // components already removed by an earlier deletion.
            new ArrayList<>(components).forEach(c -> {
                if (components.contains(c)) {
                    c.deleteComponent();
                }
            });
            // Anything left after the individual deletions is dropped so the area holds no
            // components.
            components.clear();

            //remove the area from the database
            Integer areaId = area.getAreaId();
            AreaRepository.removeWithVictoryAreas(areaId);

            SoundLauncher.playSound(uArea.getAreaCenterLocation(), PlaySoundCause.DELETE_AREA);
        }

        int deletedAreaId = uArea.getAreaId();
        // Copied because the linked areas' own sets are modified during the loop; each link is
        // removed on both sides.
        for (int linkedId : new HashSet<>(uArea.getLinkedAreasIds())) {
            areaManager.findUnloadedAreaByAreaId(linkedId).ifPresent(linkedArea -> linkedArea.getLinkedAreasIds().remove(deletedAreaId));
        }
        uArea.getLinkedAreasIds().clear();
        // Removed from the manager before the event so listeners no longer find the deleted area.
        areaManager.removeArea(uArea);
        uArea.setLoadedArea(null);

        // Create event
        World world = Bukkit.getWorld(uArea.getWorldUUID());
        // If the world is not loaded, getWorld returns null and the event corners carry no world.
        Location minCorner = new Location(world, uArea.getMinX(), uArea.getMinY(), uArea.getMinZ());
        Location maxCorner = new Location(world, uArea.getMaxX(), uArea.getMaxY(), uArea.getMaxZ());
        AreaDeletedEvent areaDeletedEvent = new AreaDeletedEvent(p,
                uArea.getAreaId(),
                minCorner,
                maxCorner
        );
        Bukkit.getPluginManager().callEvent(areaDeletedEvent);
    }

    /**
     * Checks if the given area overlaps any other area.
     *
     * @param area the area to be checked
     * @return The overlapping area if any, empty otherwise.
     */
    public Optional<UnloadedArea> getUnloadedOverlappingOtherAreas(IArea area) {
        // finest logging only; with the usual log levels this costs nothing but building the
        // message.
        JaltaNoPlugin.getInstance().getJaltaNoLogger().finest(
                "getUnloadedOverlappingOtherAreas called for area with rectangle: {0}",
                area.getRectangle());
        Optional<UnloadedArea> result = areaManager.getOverlappingOtherAreas(area);
        if (result.isPresent()) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().finest(
                    "getUnloadedOverlappingOtherAreas: Found overlapping area ID={0}",
                    result.get().getAreaId());
        } else {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().finest(
                    "getUnloadedOverlappingOtherAreas: No overlapping area found");
        }
        return result;
    }

    /**
     * Gets the area overlapping with the given area and loads the found area.
     * If none, returns empty.
     *
     * @param area the area to be checked
     * @return the loaded overlapping area or empty
     */
    public Optional<Area> getAndLoadOverlappingOtherAreas(IArea area) {
        Optional<UnloadedArea> oArea = areaManager.getOverlappingOtherAreas(area);
        // Loading is a side effect: a found overlapping area stays loaded afterwards.
        return oArea.map(unloadedArea -> AreaLifecycleService.getInstance().loadUnloadedArea(unloadedArea));
    }

    /**
     * Gets the areas overlapping with the given area and loads the found areas.
     *
     * @param area the area to be checked
     * @return the loaded overlapping areas
     */
    public List<Area> getAndLoadAllOverlappingOtherAreas(IArea area) {
        return areaManager.getAllOverlappingOtherAreas(area).stream()
                .map(unloadedArea -> AreaLifecycleService.getInstance().loadUnloadedArea(unloadedArea))
                .toList();
    }

    /**
     * Adds an existing unloaded area to the area manager.
     *
     * @param unloadedArea the unloaded area to add
     * @throws AreaOverlapException if the area overlaps with another existing area
     */
    public void addUnloadedArea(UnloadedArea unloadedArea) throws AreaOverlapException {
        Optional<UnloadedArea> overlappingArea = getUnloadedOverlappingOtherAreas(unloadedArea);
        if (overlappingArea.isPresent()) {
            // Unlike createArea, this exception gets both areas and shows nothing to any player.
            throw new AreaOverlapException(unloadedArea, overlappingArea.get());
        }
        areaManager.addUnloadedArea(unloadedArea);
    }

    /**
     * Is the new size of the area ok?
     *
     * @param area       the area
     * @param newMinCorn the new min corner
     * @param newMaxCorn the new max corn
     * @throws AreaTooSmallException                        if one dimension is lower than 1
     * @throws NoAreaFoundException                         if no area was found
     * @throws AreaOverlapException                         if the area will overlap another one
     * @throws ComponentOutsideAreaException                if a component of the area would be outside the new bounds
     */
    public void validateResize(Area area,
                               Location newMinCorn,
                               Location newMaxCorn)
            throws AreaTooSmallException,
            NoAreaFoundException,
            AreaOverlapException,
            ComponentOutsideAreaException {
        // check the size of the area
        double lengthX = newMaxCorn.getBlockX() - (double) newMinCorn.getBlockX();
        // Differences are in whole blocks, so corners 10 and 11 give length 1 and pass, while 10
        // and 10 give 0 and fail.
        double lengthY = newMaxCorn.getBlockY() - (double) newMinCorn.getBlockY();
        double lengthZ = newMaxCorn.getBlockZ() - (double) newMinCorn.getBlockZ();
        if (lengthX < 1 || lengthY < 1 || lengthZ < 1) {
            throw new AreaTooSmallException();
        }

        // check if another area already exists at that location
        UnloadedArea unloadedArea = AreaQueryService.getInstance().findUnloadedAreaByAreaId(area.getAreaId());
        if (!unloadedArea.isLoaded()) {
            AreaLifecycleService.getInstance().loadUnloadedArea(unloadedArea);
        }
        Area tempAreaForOverlapCheck;
        try {
            tempAreaForOverlapCheck = new Area(newMinCorn, newMaxCorn);
        } catch (AreaCrossWorldsException e) {
            // The corners are taken as one world's, so a cross-world exception here is treated as
            // a programming error.
            throw new IllegalStateException("Unexpected cross-world exception during resize validation", e);
        }
        Optional<UnloadedArea> areaOverlapping = areaManager.getAllOverlappingOtherAreas(tempAreaForOverlapCheck)
                .stream()
                .filter(overlapping -> !Objects.equals(overlapping.getAreaId(), unloadedArea.getAreaId()))
                .findFirst();

        // if so, throw an exception
        if (areaOverlapping.isPresent()) {
            throw new AreaOverlapException(area, areaOverlapping.get());
        }

        // Last of the checks, so size and overlap errors are reported before any component bounds
        // error.
        unloadedArea.getLoadedArea().validateLocation(newMinCorn, newMaxCorn);
    }

    /**
     * Updates the area location.
     *
     * @param player     the origin of the resize, may be null
     * @param area       the area to resize
     * @param newMinCorn the new min corner
     * @param newMaxCorn the new max corn
     * @throws AreaTooSmallException                        if one dimension is lower than 1
     * @throws NoAreaFoundException                         if no area was found
     * @throws AreaOverlapException                         if the area will overlap another one
     * @throws ComponentOutsideAreaException                if a component of the area would be outside the new bounds
     * @throws AreaResizeVetoedException                    if another plugin cancelled the resize
     */
    public void updateLocation(@Nullable Player player, Area area,
                               Location newMinCorn,
                               Location newMaxCorn)
            throws AreaTooSmallException,
            NoAreaFoundException,
            AreaOverlapException,
            ComponentOutsideAreaException,
            AreaResizeVetoedException {
        // All validation comes before the cancellable event, so listeners only see resizes that
        // could succeed.
        validateResize(area, newMinCorn, newMaxCorn);

        // Copied because setLocation may change the area's corner objects, and the event needs the
        // old bounds.
        Location oldMinCorn = area.getAreaMinLocation().clone();
        Location oldMaxCorn = area.getAreaMaxLocation().clone();
        PlayerTryToResizeAreaEvent tryToResizeEvent =
                new PlayerTryToResizeAreaEvent(player, area, oldMinCorn, oldMaxCorn, newMinCorn, newMaxCorn);
        Bukkit.getPluginManager().callEvent(tryToResizeEvent);
        if (tryToResizeEvent.isCancelled()) {
            // A null reason from the cancelling plugin is replaced by a generic message.
            String reason = tryToResizeEvent.getCancelReason() != null
                    ? tryToResizeEvent.getCancelReason()
                    : "another plugin refused it";
            throw new AreaResizeVetoedException(reason);
        }

        UnloadedArea unloadedArea = AreaQueryService.getInstance().findUnloadedAreaByAreaId(area.getAreaId());

        // Update loaded area
        area.setLocation(newMinCorn, newMaxCorn);
        AreaEntity areaEntity = AreaMapper.toEntity(area);
        AreaRepository.updateWithVictoryAreas(areaEntity);

        // Update manager (remove then add to replace the rectangle)
        AreaManager.getInstance().removeArea(unloadedArea);
        unloadedArea.setRectangle(newMinCorn, newMaxCorn);
        areaManager.addUnloadedArea(unloadedArea);

        // Reset cache associated to the area
        CacheUpdateService.getInstance().reset(area);

        Bukkit.getPluginManager().callEvent(new AreaBoundsChangedEvent(
                player, area.getAreaId(), oldMinCorn, oldMaxCorn, newMinCorn, newMaxCorn));
    }
}
