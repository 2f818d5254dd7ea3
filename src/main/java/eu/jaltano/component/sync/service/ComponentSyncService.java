package eu.jaltano.component.sync.service;

import eu.jaltano.component.sync.repository.ComponentSyncRepository;

/**
 * The links between synchronised components.
 */
public final class ComponentSyncService {

    private static final ComponentSyncService INSTANCE = new ComponentSyncService();

    private ComponentSyncService() {
    }

    public static ComponentSyncService getInstance() {
        return INSTANCE;
    }

    public void deleteSyncsForArea(int areaId) {
        ComponentSyncRepository.deleteByAreaId(areaId);
    }
}
