// Stand-in for BetonQuest's org.betonquest.betonquest.api.service.FeatureRegistry (not the real one).
package org.betonquest.betonquest.api.service;

import java.util.HashMap;
import java.util.Map;

import org.betonquest.betonquest.api.QuestException;

/**
 * The factories of one kind of quest feature, by the type name instructions start with.
 */
public class FeatureRegistry<F> {

    private final Map<String, F> factories = new HashMap<>();

    public void register(String name, F factory) {
        factories.put(name, factory);
    }

    public F getFactory(String name) throws QuestException {
        F factory = factories.get(name);
        if (factory == null) {
            throw new QuestException("Unknown type: " + name);
        }
        return factory;
    }
}
