package eu.jaltano.common.database.configuration;

/**
 * A key and its value in the database's configuration table.
 */
public record DatabaseConfiguration(String key, String value) {

    /**
     * Returns the same value as value(), for callers that use getter names.
     */
    public String getValue() {
        return value;
    }
}
