// Stand-in for BetonQuest's org.betonquest.betonquest.api.service.ServiceFeature (not the real one).
package org.betonquest.betonquest.api.service;

/**
 * A quest feature: here only its registry.
 */
public record ServiceFeature<R>(R registry) {
}
