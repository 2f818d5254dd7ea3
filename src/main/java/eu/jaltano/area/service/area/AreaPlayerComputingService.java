package eu.jaltano.area.service.area;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.Area;
import eu.jaltano.area.exception.NoAreaFoundException;
import eu.jaltano.area.manager.AreaManager;
import eu.jaltano.area.manager.AreaPlayerComputingManager;
import eu.jaltano.area.reset.AreaResetService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;

/**
 * Computes each tick which players stand in which area. An area activates when a player who is
 * not a spectator enters it, and deactivates and unloads when the last one leaves, unless it is
 * force-activated or being reset.
 */
public final class AreaPlayerComputingService {

    private static AreaPlayerComputingService instance;

    private final AreaPlayerComputingManager manager = AreaPlayerComputingManager.getInstance();
    /**
     * Ids of areas that held non-spectator players on the last tick. The set is replaced every
     * tick.
     */
    private Set<Integer> areasWithActivePlayers = new HashSet<>();

    private AreaPlayerComputingService() {
    }

    public static AreaPlayerComputingService getInstance() {
        if (instance == null) {
            instance = new AreaPlayerComputingService();
        }
        return instance;
    }

    public void start(JaltaNoPlugin plugin) {
        // Every tick, starting on the next one.
        Bukkit.getScheduler().runTaskTimer(plugin, this::compute, 1L, 1L);
    }

    private void compute() {
        Map<Integer, Set<Player>> playersPerAreaId = new HashMap<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            // A player counts toward at most one area, the one found at their location.
            AreaManager.getInstance().findUnloadedAreaByLocation(player.getLocation()).ifPresent(area ->
                    playersPerAreaId.computeIfAbsent(area.getAreaId(), id -> new HashSet<>()).add(player));
        }
        // Updated first, since countActiveCurrentPlayers below reads the manager.
        manager.update(playersPerAreaId);
        AreaPlayerComputingNotificationService.getInstance().update();

        // An area holding only spectators is not active.
        Set<Integer> nowActive = playersPerAreaId.keySet().stream()
                .filter(areaId -> countActiveCurrentPlayers(areaId) > 0)
                .collect(Collectors.toCollection(HashSet::new));
        for (int areaId : nowActive) {
            if (!areasWithActivePlayers.contains(areaId)) {
                // Only on the tick a player first arrives; an area already active is left as is.
                activate(areaId);
            }
        }
        // Force-activated areas drop out of the set but stay loaded. Releasing them unloads them
        // through unforceActivateArea.
        for (int areaId : areasWithActivePlayers) {
            if (nowActive.contains(areaId) || AreaForceActivateService.getInstance().getForceActiveAreasIds().contains(areaId)) {
                continue;
            }
            if (AreaResetService.getInstance().isResetInProgress(areaId)) {
                // Looked at again on each tick, until the reset is over.
                nowActive.add(areaId);
            } else {
                AreaLifecycleService.getInstance().deactivateAndUnloadAreas(List.of(areaId));
            }
        }
        areasWithActivePlayers = nowActive;
    }

    private void activate(int areaId) {
        try {
            Area area = AreaQueryService.getInstance().findAndLoadAreaByAreaId(areaId);
            if (!area.isActivated()) {
                AreaLifecycleService.getInstance().activateLoadedArea(area);
            }
        } catch (NoAreaFoundException e) {
            // The area was just found by a player's location, so its id must exist.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The players in the area who are not spectators.
     */
    public Set<Player> getActivePlayers(int areaId) {
        return manager.getCurrentPlayers(areaId).stream()
                .filter(player -> player.getGameMode() != GameMode.SPECTATOR)
                .collect(Collectors.toSet());
    }

    public int countActiveCurrentPlayers(int areaId) {
        return getActivePlayers(areaId).size();
    }

    /**
     * Forgets what was computed for the area, and its forced activation: the area is deleted.
     */
    public void reset(Area area) {
        manager.reset(area.getAreaId());
        AreaForceActivateService.getInstance().getForceActiveAreasIds().remove(area.getAreaId());
        areasWithActivePlayers.remove(area.getAreaId());
    }
}
