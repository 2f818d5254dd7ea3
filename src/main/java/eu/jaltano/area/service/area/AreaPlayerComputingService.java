package eu.jaltano.area.service.area;

import eu.jaltano.area.Area;
import eu.jaltano.area.UnloadedArea;
import eu.jaltano.area.manager.AreaManager;

import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;

/**
 * Which players play in which area: the players inside it who are not spectators.
 */
public final class AreaPlayerComputingService {

    private static final AreaPlayerComputingService INSTANCE = new AreaPlayerComputingService();

    private AreaPlayerComputingService() {
    }

    public static AreaPlayerComputingService getInstance() {
        return INSTANCE;
    }

    public Set<Player> getActivePlayers(int areaId) {
        return AreaManager.getInstance().findUnloadedAreaByAreaId(areaId)
                .map(area -> Bukkit.getOnlinePlayers().stream()
                        .filter(player -> player.getGameMode() != GameMode.SPECTATOR)
                        .filter(player -> isInside(area, player))
                        .collect(Collectors.<Player>toSet()))
                .orElse(Set.of());
    }

    public int countActiveCurrentPlayers(int areaId) {
        return getActivePlayers(areaId).size();
    }

    /**
     * Forgets what was computed for the area.
     */
    public void reset(Area area) {
    }

    private static boolean isInside(UnloadedArea area, Player player) {
        return AreaManager.getInstance().findUnloadedAreaByLocation(player.getLocation())
                .filter(found -> found == area).isPresent();
    }
}
