package eu.jaltano.area.service.area;

import eu.jaltano.area.Area;
import eu.jaltano.component.IActivableComponent;
import eu.jaltano.component.IComponent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Whether an area's victory condition holds, and which players won it since they entered.
 */
public final class AreaVictoryService {

    private static final AreaVictoryService INSTANCE = new AreaVictoryService();

    private final Map<Integer, Set<UUID>> winnersPerAreaId = new HashMap<>();

    private AreaVictoryService() {
    }

    public static AreaVictoryService getInstance() {
        return INSTANCE;
    }

    /**
     * The area's detection mode with its range: the number of players in its victory areas, of
     * powered blocks, or the state of its target component. The moving player is counted where
     * the player is going.
     */
    public boolean isVictoryConditionMet(Area area, Player mover, Location moverLocation) {
        return switch (area.getVictoryDetectionMode()) {
            case PERMANENTLY_ENABLED -> true;
            case DETECTION_VICTORY_AREA -> inRange(area, countPlayersInVictoryAreas(area, mover, moverLocation));
            case DETECTION_REDSTONE -> inRange(area, area.countPoweredLocations());
            case DETECTION_SPECIFIC_ACTIVABLE_COMPONENT -> area.getComponents().stream()
                    .filter(component -> component.getComponentId() == area.getTargetActivableComponentId())
                    .findFirst()
                    .map(component -> isActivated(component) != area.isTargetActivableInverted())
                    .orElse(false);
        };
    }

    private static boolean inRange(Area area, int count) {
        return count >= area.getMinimumRange() && count <= area.getMaximumRange();
    }

    private static int countPlayersInVictoryAreas(Area area, Player mover, Location moverLocation) {
        Set<Player> players = new HashSet<>(AreaPlayerComputingService.getInstance().getActivePlayers(area.getAreaId()));
        players.add(mover);
        return (int) players.stream()
                .map(player -> player == mover ? moverLocation : player.getLocation())
                .filter(location -> area.getVictoryAreas().stream()
                        .anyMatch(victoryArea -> victoryArea.containsLocation(location)))
                .count();
    }

    private static boolean isActivated(IComponent component) {
        return component instanceof IActivableComponent activable && activable.isActivated();
    }

    /**
     * Records the player's win; false when the player already won since entering.
     */
    public boolean markWon(Area area, UUID playerUUID) {
        return winnersPerAreaId.computeIfAbsent(area.getAreaId(), id -> new HashSet<>()).add(playerUUID);
    }

    public void resetPlayerVictoryState(Area area, UUID playerUUID) {
        Set<UUID> winners = winnersPerAreaId.get(area.getAreaId());
        if (winners != null) {
            winners.remove(playerUUID);
        }
    }
}
