// Stand-in for BetonQuest's org.betonquest.betonquest.api.service.action.ActionRegistry (not the real one).
package org.betonquest.betonquest.api.service.action;

import org.betonquest.betonquest.api.quest.action.PlayerlessActionFactory;
import org.betonquest.betonquest.api.service.FeatureRegistry;

/**
 * The registered action types.
 */
public final class ActionRegistry extends FeatureRegistry<PlayerlessActionFactory> {
}
