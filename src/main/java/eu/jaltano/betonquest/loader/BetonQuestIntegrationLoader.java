/*
 * Hooks JaltaNo into BetonQuest by registering three objective factories, one condition factory
 * and four action factories under the names that quest instructions use. initialize looks up the
 * API service, obtains a handle bound to this plugin, and fills the objective, condition and
 * action registries in that order. It logs a message at the start and again on success. When the
 * service is absent, it logs a warning and registers nothing.
 */
package eu.jaltano.betonquest.loader;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.betonquest.actions.forceactivateareabyid.ForceActivateAreaByIdAction;
import eu.jaltano.betonquest.actions.forceactivateareabyid.ForceActivateAreaByIdActionFactory;
import eu.jaltano.betonquest.actions.forceactivateareabylocation.ForceActivateAreaByLocationAction;
import eu.jaltano.betonquest.actions.forceactivateareabylocation.ForceActivateAreaByLocationActionFactory;
import eu.jaltano.betonquest.actions.unforceactivateareabyid.UnforceActivateAreaByIdAction;
import eu.jaltano.betonquest.actions.unforceactivateareabyid.UnforceActivateAreaByIdActionFactory;
import eu.jaltano.betonquest.actions.unforceactivateareabylocation.UnforceActivateAreaByLocationAction;
import eu.jaltano.betonquest.actions.unforceactivateareabylocation.UnforceActivateAreaByLocationActionFactory;
import eu.jaltano.betonquest.conditions.playerwonareacondition.PlayerWonAreaCondition;
import eu.jaltano.betonquest.conditions.playerwonareacondition.PlayerWonAreaConditionFactory;
import eu.jaltano.betonquest.objectives.areawinconditionsreach.AreaWinConditionsReachObjectiveFactory;
import eu.jaltano.betonquest.objectives.componentactivated.ComponentActivatedObjectiveFactory;
import eu.jaltano.betonquest.objectives.componentdeactivated.ComponentDeactivatedObjectiveFactory;

import java.util.Optional;

import org.betonquest.betonquest.api.BetonQuestApi;
import org.betonquest.betonquest.api.BetonQuestApiService;
import org.betonquest.betonquest.api.service.action.ActionRegistry;
import org.betonquest.betonquest.api.service.condition.ConditionRegistry;
import org.betonquest.betonquest.api.service.objective.ObjectiveRegistry;

/**
 * Registers the JaltaNo objectives, conditions and actions with BetonQuest. This is a lazily
 * created singleton.
 */
public class BetonQuestIntegrationLoader {

    /**
     * Assigned only inside getInstance and not reset anywhere in this class.
     */
    private static BetonQuestIntegrationLoader instance;

    public static BetonQuestIntegrationLoader getInstance() {
        if (instance == null) {
            instance = new BetonQuestIntegrationLoader();
        }
        return instance;
    }

    private BetonQuestIntegrationLoader() {
        // Private constructor to prevent instantiation
    }

    public void initialize() {
        JaltaNoPlugin.getInstance().getJaltaNoLogger().info("BetonQuest integration initialization...");

        // BetonQuestApiService.get returns an Optional, so the empty case is handled before any
        // registry is touched.
        Optional<BetonQuestApiService> apiService = BetonQuestApiService.get();
        if (apiService.isEmpty()) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().warning("BetonQuest is present but exposes no API service. Skipping the JaltaNo integration.");
            // Returning here leaves every JaltaNo objective, condition and action unregistered by
            // this method, and no success message is logged.
            return;
        }

        // The API handle is obtained for this plugin, so everything registered below is attached
        // to JaltaNo.
        BetonQuestApi api = apiService.get().api(JaltaNoPlugin.getInstance());

        ObjectiveRegistry objectiveRegistry = api.objectives().registry();
        // Objective names are written here as literals, while conditions and actions take the
        // CONDITION_NAME or ACTION_NAME constants from their classes. Renaming any of them changes
        // the name that quest instructions must use.
        objectiveRegistry.register("leplayerwinarea", new AreaWinConditionsReachObjectiveFactory());
        objectiveRegistry.register("lecomponentactivated", new ComponentActivatedObjectiveFactory());
        objectiveRegistry.register("lecomponentdeactivated", new ComponentDeactivatedObjectiveFactory());
   
        ConditionRegistry conditionRegistry = api.conditions().registry();
        // The name is leplayerwonarea, which differs by one word from the leplayerwinarea
        // objective registered above.
        conditionRegistry.register(PlayerWonAreaCondition.CONDITION_NAME, new PlayerWonAreaConditionFactory());

        ActionRegistry actionRegistry = api.actions().registry();
        // Each action kind gets its own factory. The factories have no fields, so one instance per
        // name serves every instruction parsed under that name.
        actionRegistry.register(ForceActivateAreaByLocationAction.ACTION_NAME, new ForceActivateAreaByLocationActionFactory());
        actionRegistry.register(ForceActivateAreaByIdAction.ACTION_NAME, new ForceActivateAreaByIdActionFactory());
        actionRegistry.register(UnforceActivateAreaByLocationAction.ACTION_NAME, new UnforceActivateAreaByLocationActionFactory());
        actionRegistry.register(UnforceActivateAreaByIdAction.ACTION_NAME, new UnforceActivateAreaByIdActionFactory());

        // Reached only when the API service was present and all eight registrations returned
        // normally.
        JaltaNoPlugin.getInstance().getJaltaNoLogger().info("BetonQuest integration initialized successfully.");
    }
}
