/*
 * Converts between the immutable DatabaseConfiguration record and its mutable table-row entity.
 * The key and the value are copied field by field in each direction, with no checks, so a null
 * value passes through unchanged.
 */
package eu.jaltano.common.database.configuration.mapper;

import eu.jaltano.common.database.configuration.DatabaseConfiguration;
import eu.jaltano.common.database.configuration.entity.DatabaseConfigurationEntity;

public final class DatabaseConfigurationMapper {

    private DatabaseConfigurationMapper() {
    }

    public static DatabaseConfiguration fromEntity(DatabaseConfigurationEntity entity) {
        return new DatabaseConfiguration(entity.getKey(), entity.getValue());
    }

    public static DatabaseConfigurationEntity toEntity(DatabaseConfiguration configuration) {
        DatabaseConfigurationEntity entity = new DatabaseConfigurationEntity();
        entity.setKey(configuration.key());
        entity.setValue(configuration.value());
        return entity;
    }
}
