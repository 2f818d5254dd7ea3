package eu.jaltano.component.cubedistributor.service;

import eu.jaltano.area.Area;
import eu.jaltano.area.service.area.AreaPlayerComputingService;
import eu.jaltano.component.IActivableComponent;
import eu.jaltano.component.IComponent;
import eu.jaltano.component.IDetectionComponent;
import eu.jaltano.component.cubedistributor.CubeDistributor;

/**
 * Checks, for each distributor of an active area, whether its detection condition holds.
 */
public final class CubeDistributorService {

    private static final CubeDistributorService INSTANCE = new CubeDistributorService();

    private CubeDistributorService() {
    }

    public static CubeDistributorService getInstance() {
        return INSTANCE;
    }

    public void update(Area area) {
        for (IComponent component : area.getComponents()) {
            if (component instanceof CubeDistributor distributor) {
                distributor.updateCondition(isConditionMet(area, distributor));
            }
        }
    }

    /**
     * The component's detection mode with its range: the number of active players in the area's
     * victory areas or of powered blocks in the area, or the state of its target component.
     */
    private static boolean isConditionMet(Area area, IDetectionComponent component) {
        return switch (component.getDetectionMode()) {
            case PERMANENTLY_ENABLED -> true;
            case DETECTION_REDSTONE -> inRange(component, area.countPoweredLocations());
            case DETECTION_VICTORY_AREA -> inRange(component, (int) AreaPlayerComputingService.getInstance()
                    .getActivePlayers(area.getAreaId()).stream()
                    .filter(player -> area.getVictoryAreas().stream()
                            .anyMatch(victoryArea -> victoryArea.containsLocation(player.getLocation())))
                    .count());
            case DETECTION_SPECIFIC_ACTIVABLE_COMPONENT -> area.getComponents().stream()
                    .filter(target -> target.getComponentId() == component.getTargetActivableComponentId())
                    .findFirst()
                    .map(target -> target instanceof IActivableComponent activable
                            && activable.isActivated() != component.isTargetActivableInverted())
                    .orElse(false);
        };
    }

    private static boolean inRange(IDetectionComponent component, int count) {
        return count >= component.getMin() && count <= component.getMax();
    }
}
