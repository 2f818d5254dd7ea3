// Stand-in for BetonQuest's org.betonquest.betonquest.api.BetonQuestApi (not the real one).
package org.betonquest.betonquest.api;

import org.betonquest.betonquest.api.service.ServiceFeature;
import org.betonquest.betonquest.api.service.action.ActionRegistry;
import org.betonquest.betonquest.api.service.condition.ConditionRegistry;
import org.betonquest.betonquest.api.service.objective.ObjectiveRegistry;

/**
 * The quest features other plug-ins register their types with.
 */
public interface BetonQuestApi {

    ServiceFeature<ObjectiveRegistry> objectives();

    ServiceFeature<ConditionRegistry> conditions();

    ServiceFeature<ActionRegistry> actions();
}
