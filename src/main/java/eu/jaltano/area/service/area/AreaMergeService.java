package eu.jaltano.area.service.area;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.Area;
import eu.jaltano.area.UnloadedArea;
import eu.jaltano.area.event.AreaBoundsChangedEvent;
import eu.jaltano.area.event.AreaDeletedEvent;
import eu.jaltano.area.event.PlayerTryToMergeAreasEvent;
import eu.jaltano.area.exception.AreaCrossWorldsException;
import eu.jaltano.area.exception.AreaMergeAreaBusyException;
import eu.jaltano.area.exception.AreaMergeConfirmationRequiredException;
import eu.jaltano.area.exception.AreaMergeDifferentWorldsException;
import eu.jaltano.area.exception.AreaMergeForceActivatedException;
import eu.jaltano.area.exception.AreaMergePlayersPresentException;
import eu.jaltano.area.exception.AreaMergeRaceBuildException;
import eu.jaltano.area.exception.AreaMergeSameAreaException;
import eu.jaltano.area.exception.AreaMergeTooFarException;
import eu.jaltano.area.exception.AreaMergeVetoedException;
import eu.jaltano.area.exception.AreaOverlapException;
import eu.jaltano.area.exception.AreaTooSmallException;
import eu.jaltano.area.exception.WorldUnavailableException;
import eu.jaltano.area.manager.AreaManager;
import eu.jaltano.area.mapper.UnloadedAreaMapper;
import eu.jaltano.area.repository.AreaRepository;
import eu.jaltano.area.stats.service.ProgressResetService;
import eu.jaltano.common.exception.AbstractLasersException;
import eu.jaltano.component.repository.ComponentRepository;
import eu.jaltano.component.sync.repository.ComponentSyncRepository;
import eu.jaltano.multilevelrace.repository.RaceBuildPlacementRepository;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Merges two existing areas of the same world: the survivor area takes the
 * bounding box of both areas and receives the absorbed area's components; the
 * absorbed area is deleted. Progress on both areas is reset.
 *
 * <p>All checks are done before altering any data.</p>
 */
public class AreaMergeService {

    /**
     * Maximum gap (in blocks, largest gap on any axis) between two areas for
     * them to be mergeable.
     */
    public static final int MAX_MERGE_GAP = 300;

    /**
     * Lazily created and never reset; the check in getInstance is not synchronized, so the first
     * call is expected on a single thread.
     */
    private static AreaMergeService INSTANCE;
    private final AreaManager areaManager = AreaManager.getInstance();

    private AreaMergeService() {
    }

    public static AreaMergeService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AreaMergeService();
        }
        return INSTANCE;
    }

    /**
     * Merges {@code absorbedAreaId} into {@code survivorAreaId}.
     *
     * @param author the player who triggered the merge, carried by the fired
     * events; may be {@code null}
     * @param survivorAreaId the area that keeps existing with the merged bounds
     * @param absorbedAreaId the area destroyed by the merge
     * @param confirmed true when the caller has already obtained the player's
     * confirmation; false to signal that confirmation is required
     * @throws eu.jaltano.common.exception.AbstractLasersException if the
     * merge is refused for any reason (area busy, overlap, ...)
     */
    public void merge(@Nullable Player author, int survivorAreaId, int absorbedAreaId, boolean confirmed) throws AbstractLasersException {
        // Both lookups run before the same-id check, so an unknown id fails here rather than with
        // the same-area refusal.
        UnloadedArea preSurvivor = AreaQueryService.getInstance().findUnloadedAreaByAreaId(survivorAreaId);
        UnloadedArea preAbsorbed = AreaQueryService.getInstance().findUnloadedAreaByAreaId(absorbedAreaId);

        // Merging an area into itself would delete the survivor after reassigning its components
        // to itself.
        if (survivorAreaId == absorbedAreaId) {
            throw new AreaMergeSameAreaException();
        }

        // World UUIDs are compared because the union box is built in a single world, the
        // survivor's.
        if (!preSurvivor.getWorldUUID().equals(preAbsorbed.getWorldUUID())) {
            throw new AreaMergeDifferentWorldsException();
        }

        // Confirmation is requested before the remaining checks.
        if (!confirmed) {
            // Only the cheap identity and world checks run before the confirmation request, so the
            // player is asked before the remaining refusals are evaluated.
            throw new AreaMergeConfirmationRequiredException();
        }

        // Survivor and absorbed must be close enough to each other.
        int gap = computeGap(preSurvivor, preAbsorbed);
        // The limit is inclusive: a gap of exactly 300 blocks is still mergeable, 301 is refused.
        if (gap > MAX_MERGE_GAP) {
            throw new AreaMergeTooFarException(gap, MAX_MERGE_GAP);
        }

        // No player may stand inside either area.
        if (hasPlayersInside(preSurvivor) || hasPlayersInside(preAbsorbed)) {
            throw new AreaMergePlayersPresentException();
        }

        // Force-activated areas cannot be merged.
        Set<Integer> forceActiveIds = AreaForceActivateService.getInstance().getForceActiveAreasIds();
        // The ids are checked against a snapshot set taken just above; an area force-activated
        // after this point is not seen.
        if (forceActiveIds.contains(survivorAreaId) || forceActiveIds.contains(absorbedAreaId)) {
            throw new AreaMergeForceActivatedException();
        }

        // Race build placements reference their area by id.
        if (RaceBuildPlacementRepository.existsByAreaId(survivorAreaId)
                || RaceBuildPlacementRepository.existsByAreaId(absorbedAreaId)) {
            throw new AreaMergeRaceBuildException();
        }

        // The union is the axis-aligned bounding box of both areas, so it can cover ground that
        // belonged to neither. For example, (0..10) and (20..30) on X give 0..30.
        double minX = Math.min(preSurvivor.getMinX(), preAbsorbed.getMinX());
        double minY = Math.min(preSurvivor.getMinY(), preAbsorbed.getMinY());
        double minZ = Math.min(preSurvivor.getMinZ(), preAbsorbed.getMinZ());
        double maxX = Math.max(preSurvivor.getMaxX(), preAbsorbed.getMaxX());
        double maxY = Math.max(preSurvivor.getMaxY(), preAbsorbed.getMaxY());
        double maxZ = Math.max(preSurvivor.getMaxZ(), preAbsorbed.getMaxZ());

        // The world comes from the survivor's UUID, which the earlier check made equal to the
        // absorbed one's.
        World world = Bukkit.getWorld(preSurvivor.getWorldUUID());
        if (world == null) {
            throw new WorldUnavailableException(preSurvivor.getWorldUUID().toString());
        }

        Location unionMin = new Location(world, minX, minY, minZ);
        Location unionMax = new Location(world, maxX, maxY, maxZ);

        // A third area inside the merged bounding box refuses the merge before
        // anything is changed.
        Optional<UnloadedArea> intrusiveArea = findThirdAreaInUnion(unionMin, unionMax, survivorAreaId, absorbedAreaId);
        // This refusal happens before the veto event and before any data change, so nothing is
        // left half-merged.
        if (intrusiveArea.isPresent()) {
            // Shows the intruding area to the author, when there is one.
            if (author != null) {
                areaManager.show(author, intrusiveArea.get());
            }
            throw new AreaOverlapException(intrusiveArea.get());
        }

        // Old bounds, kept for the events, before any mutation.
        Location survivorOldMin = preSurvivor.getMinLocation().orElse(unionMin);
        // The fallback to the union corners applies only when an area exposes no location; the
        // events then report the union as the old bounds.
        Location survivorOldMax = preSurvivor.getMaxLocation().orElse(unionMax);
        Location absorbedOldMin = preAbsorbed.getMinLocation().orElse(unionMin);
        Location absorbedOldMax = preAbsorbed.getMaxLocation().orElse(unionMax);

        // Last point where another plugin can veto, before any data mutation.
        PlayerTryToMergeAreasEvent tryToMergeEvent
                = new PlayerTryToMergeAreasEvent(author, survivorAreaId, absorbedAreaId,
                        survivorOldMin, survivorOldMax, absorbedOldMin, absorbedOldMax);
        Bukkit.getPluginManager().callEvent(tryToMergeEvent);
        // A cancelled event without a reason still produces a readable refusal message.
        if (tryToMergeEvent.isCancelled()) {
            String reason = tryToMergeEvent.getCancelReason() != null
                    ? tryToMergeEvent.getCancelReason() : "another plugin refused it";
            throw new AreaMergeVetoedException(reason);
        }

        // Deactivates and unloads whichever of the two is loaded; if either is
        // still loaded afterwards, the merge is aborted.
        Set<Integer> loadedToUnload = new HashSet<>();
        // The loaded state is read from the pre-merge records, which are expected to reflect the
        // unload done by the lifecycle service.
        if (preSurvivor.isLoaded()) {
            loadedToUnload.add(survivorAreaId);
        }
        if (preAbsorbed.isLoaded()) {
            loadedToUnload.add(absorbedAreaId);
        }
        if (!loadedToUnload.isEmpty()) {
            AreaLifecycleService.getInstance().deactivateAndUnloadAreas(loadedToUnload);
        }
        // This is the first data-changing step, so an area that stays loaded aborts the merge
        // before stats, components or bounds are touched.
        if (preSurvivor.isLoaded() || preAbsorbed.isLoaded()) {
            throw new AreaMergeAreaBusyException();
        }

        // Progress on both areas is reset.
        ProgressResetService.getInstance().resetAllPlayersForArea(survivorAreaId);
        // Progress is reset before components move, so no stats row of the absorbed area survives
        // pointing at a deleted area.
        ProgressResetService.getInstance().resetAllPlayersForArea(absorbedAreaId);

        // Reassigns the absorbed area's components (and intra-area correspondent
        // lock links) to the survivor.
        ComponentRepository.reassignAreaId(absorbedAreaId, survivorAreaId);
        // Lock links are reassigned after the components, keeping correspondents pointing at the
        // survivor id.
        ComponentRepository.reassignCorrespondingLockAreaId(absorbedAreaId, survivorAreaId);
        ComponentSyncRepository.reassignAreaId(absorbedAreaId, survivorAreaId);

        // Applies the merged bounds and removes the absorbed area (its victory
        // areas with it).
        AreaRepository.updateBounds(survivorAreaId, minX, minY, minZ, maxX, maxY, maxZ);
        // Bounds are updated before the absorbed area is removed; its components already belong to
        // the survivor at this point.
        AreaRepository.removeWithVictoryAreas(absorbedAreaId);

        // The two original in-memory records are outdated.
        areaManager.removeArea(preAbsorbed);
        // Both stale records leave the manager before the survivor is re-read, so no outdated
        // bounds stay cached.
        areaManager.removeArea(preSurvivor);

        // Reads the survivor back from the database with its merged bounds.
        UnloadedArea mergedSurvivor = AreaRepository.findUnloadedAreaEntityViews(world.getName())
                .stream()
                .filter(view -> view.getId() == survivorAreaId)
                .findFirst()
                .map(UnloadedAreaMapper::toUnloadedArea)
                .orElseThrow(() -> new IllegalStateException("Survivor area " + survivorAreaId
                        + " missing from database after merge"));

        // The manager registers the record reloaded from the database, not one built from the
        // locally computed union.
        areaManager.addUnloadedArea(mergedSurvivor);

        // Signals the survivor's new bounds and the absorbed area's deletion.
        Bukkit.getPluginManager().callEvent(
                new AreaBoundsChangedEvent(author, survivorAreaId, survivorOldMin, survivorOldMax, unionMin, unionMax));
        Bukkit.getPluginManager().callEvent(
                new AreaDeletedEvent(author, absorbedAreaId, absorbedOldMin, absorbedOldMax));

        // The bounds are cast to int for the log only; the stored bounds keep their double values.
        JaltaNoPlugin.getInstance().getJaltaNoLogger()
                .info("Merged area {0} into area {1} (union {2},{3},{4} -> {5},{6},{7}).",
                        absorbedAreaId, survivorAreaId,
                        (int) minX, (int) minY, (int) minZ, (int) maxX, (int) maxY, (int) maxZ);
    }

    /**
     * Gap between two areas: the largest empty border on any axis
     * (0 if they touch or overlap on that axis).
     */
    private int computeGap(UnloadedArea a, UnloadedArea b) {
        // Each axis is measured independently, so the result is the largest gap on any axis and
        // not a distance.
        int gapX = axisGap(a.getMinX(), a.getMaxX(), b.getMinX(), b.getMaxX());
        int gapY = axisGap(a.getMinY(), a.getMaxY(), b.getMinY(), b.getMaxY());
        int gapZ = axisGap(a.getMinZ(), a.getMaxZ(), b.getMinZ(), b.getMaxZ());
        return Math.max(gapX, Math.max(gapY, gapZ));
    }

    /**
     * Empty gap along one axis between two ranges: 0 when they touch or
     * overlap.
     */
    private int axisGap(double aMin, double aMax, double bMin, double bMax) {
        // The gap is positive only when one range ends before the other starts. For example, a =
        // 0..10 and b = 25..40 give max(0 - 40, 25 - 10) = 15. The cast truncates fractions.
        return (int) Math.max(0, Math.max(aMin - bMax, bMin - aMax));
    }

    /**
     * True if a player of the area's world stands inside the area's bounds.
     */
    private boolean hasPlayersInside(UnloadedArea ua) {
        // When the world is not loaded, no player can stand in it, so the area counts as empty.
        World world = Bukkit.getWorld(ua.getWorldUUID());
        if (world == null) {
            return false;
        }
        // Bounds are truncated to int and both ends are inclusive, so a player on the max block
        // row counts as inside.
        int minX = (int) ua.getMinX();
        int minY = (int) ua.getMinY();
        int minZ = (int) ua.getMinZ();
        int maxX = (int) ua.getMaxX();
        int maxY = (int) ua.getMaxY();
        int maxZ = (int) ua.getMaxZ();
        for (Player player : world.getPlayers()) {
            Location loc = player.getLocation();
            int x = loc.getBlockX();
            int y = loc.getBlockY();
            int z = loc.getBlockZ();
            if (minX <= x && x <= maxX && minY <= y && y <= maxY
                    && minZ <= z && z <= maxZ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks for a third existing area overlapping the common bounding box of
     * the two merged areas. The two merged areas are themselves ignored.
     *
     * @param unionMin one corner of the common bounding box
     * @param unionMax the opposite corner of the common bounding box
     * @param survivorAreaId the first merged area (ignored)
     * @param absorbedAreaId the second merged area (ignored)
     * @return the first intrusive area, or empty when there is none
     */
    private Optional<UnloadedArea> findThirdAreaInUnion(Location unionMin, Location unionMax,
            int survivorAreaId, int absorbedAreaId) {
        // The union box always spans at least the two merged (valid) areas.
        Area unionBox;
        try {
            // Both merged areas are valid in one world, so their bounding box cannot be smaller or
            // cross-world; reaching the catch signals an inconsistent state.
            unionBox = new Area(unionMin, unionMax);
        } catch (AreaCrossWorldsException | AreaTooSmallException ex) {
            throw new IllegalStateException("Unexpected invalid union box during merge", ex);
        }
        // Only the first intruder is returned; others stay unreported until it is gone.
        return areaManager.getAllOverlappingOtherAreas(unionBox).stream()
                .filter(ua -> !ua.getAreaId().equals(survivorAreaId)
                && !ua.getAreaId().equals(absorbedAreaId))
                .findFirst();
    }
}
