package eu.jaltano.area.service.area;

import eu.jaltano.area.Area;
import eu.jaltano.component.DetectionMode;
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

    private static AreaVictoryService instance;

    /**
     * One set of winners per area id, created on the first win there. A player stays in it until a
     * new run in that area starts, which clears the player's win.
     */
    private final Map<Integer, Set<UUID>> winnersPerAreaId = new HashMap<>();

    private AreaVictoryService() {
    }

    /**
     * Created on the first call. Every caller shares this one winners map.
     */
    public static AreaVictoryService getInstance() {
        if (instance == null) {
            instance = new AreaVictoryService();
        }
        return instance;
    }

    /**
     * The area's victory condition, the moving player counted where the player is going.
     */
    public boolean isVictoryConditionMet(Area area, Player mover, Location moverLocation) {
        return isConditionMet(area, area.getVictoryDetectionMode(), area.getMinimumRange(), area.getMaximumRange(),
                area.getTargetActivableComponentId(), area.isTargetActivableInverted(), mover, moverLocation);
    }

    /**
     * A detection mode with its range, in the area: the number of active players in its victory
     * areas, of powered blocks, or the state of the target component. A moving player, when given,
     * is counted where the player is going.
     */
    public boolean isConditionMet(Area area, DetectionMode mode, int min, int max, int targetComponentId,
                                  boolean targetInverted, Player mover, Location moverLocation) {
        // The switch has no default, so every new DetectionMode constant needs its own case here
        // or the code does not compile.
        return switch (mode) {
            case PERMANENTLY_ENABLED -> true;
            case DETECTION_VICTORY_AREA -> inRange(countPlayersInVictoryAreas(area, mover, moverLocation), min, max);
            case DETECTION_REDSTONE -> inRange(area.countPoweredLocations(), min, max);
            // Only the first component with the id counts. A missing component gives false, even
            // when inverted. A component that is not activable counts as off, so inverting it
            // gives true.
            case DETECTION_SPECIFIC_ACTIVABLE_COMPONENT -> area.getComponents().stream()
                    .filter(component -> component.getComponentId() == targetComponentId)
                    .findFirst()
                    .map(component -> isActivated(component) != targetInverted)
                    .orElse(false);
        };
    }

    private static boolean inRange(int count, int min, int max) {
        // Both bounds are inclusive: with min 1 and max 1, exactly one player or block meets the
        // condition.
        return count >= min && count <= max;
    }

    private static int countPlayersInVictoryAreas(Area area, Player mover, Location moverLocation) {
        // Copied so the mover can be added without changing the active set. A set, so a mover who
        // is already active counts once.
        Set<Player> players = new HashSet<>(AreaPlayerComputingService.getInstance().getActivePlayers(area.getAreaId()));
        if (mover != null) {
            players.add(mover);
        }
        // The mover is matched by reference and counted at moverLocation, since during a move
        // event getLocation still gives where the player came from. anyMatch counts a player once,
        // even when standing in overlapping victory areas.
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
        // The result of Set.add: true only for the player's first win since the set was last
        // cleared.
        return winnersPerAreaId.computeIfAbsent(area.getAreaId(), id -> new HashSet<>()).add(playerUUID);
    }

    public void resetPlayerVictoryState(Area area, UUID playerUUID) {
        Set<UUID> winners = winnersPerAreaId.get(area.getAreaId());
        if (winners != null) {
            winners.remove(playerUUID);
        }
    }
}
