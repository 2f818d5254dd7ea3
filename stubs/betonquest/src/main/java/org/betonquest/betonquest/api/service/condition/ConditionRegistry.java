// Stand-in for BetonQuest's org.betonquest.betonquest.api.service.condition.ConditionRegistry (not the real one).
package org.betonquest.betonquest.api.service.condition;

import org.betonquest.betonquest.api.quest.condition.PlayerConditionFactory;
import org.betonquest.betonquest.api.service.FeatureRegistry;

/**
 * The registered condition types.
 */
public final class ConditionRegistry extends FeatureRegistry<PlayerConditionFactory> {
}
