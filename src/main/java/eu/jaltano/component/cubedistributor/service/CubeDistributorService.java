package eu.jaltano.component.cubedistributor.service;

import eu.jaltano.area.Area;
import eu.jaltano.area.service.area.AreaVictoryService;
import eu.jaltano.component.IComponent;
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
                distributor.updateCondition(AreaVictoryService.getInstance().isConditionMet(area,
                        distributor.getDetectionMode(), distributor.getMin(), distributor.getMax(),
                        distributor.getTargetActivableComponentId(), distributor.isTargetActivableInverted(),
                        null, null));
            }
        }
    }
}
