/*
 * A lazily created singleton whose one operation deletes every sync link of an area by passing the
 * area id to the repository.
 */
package eu.jaltano.component.sync.service;

import eu.jaltano.component.sync.repository.ComponentSyncRepository;

/**
 * The links between synchronised components.
 */
public final class ComponentSyncService {

    private static ComponentSyncService instance;

    private ComponentSyncService() {
    }

    public static ComponentSyncService getInstance() {
        if (instance == null) {
            instance = new ComponentSyncService();
        }
        return instance;
    }

    public void deleteSyncsForArea(int areaId) {
        ComponentSyncRepository.deleteByAreaId(areaId);
    }
}
