// Stand-in for BetonQuest's org.betonquest.betonquest.api.service.objective.ObjectiveRegistry (not the real one).
package org.betonquest.betonquest.api.service.objective;

import org.betonquest.betonquest.api.quest.objective.ObjectiveFactory;
import org.betonquest.betonquest.api.service.FeatureRegistry;

/**
 * The registered objective types.
 */
public final class ObjectiveRegistry extends FeatureRegistry<ObjectiveFactory> {
}
