package eu.jaltano.common.database.configuration.entity;

import lombok.Getter;
import lombok.Setter;

/**
 * A row of the database_configuration table.
 */
@Getter
@Setter
public class DatabaseConfigurationEntity {

    /**
     * Lombok generates the getters and setters that the mapper and the repository call.
     */
    private String key;
    private String value;
}
