/*
 * Force-activates the area found from a given location, as a BetonQuest playerless action. The
 * location argument is resolved when execute runs and passed directly to the force-activate
 * service, with no separate existence check. A NoAreaFoundException is logged together with the
 * location and the action name and is not rethrown, so the caller sees normal completion.
 */
package eu.jaltano.betonquest.actions.forceactivateareabylocation;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.exception.NoAreaFoundException;
import eu.jaltano.area.service.area.AreaForceActivateService;

import org.betonquest.betonquest.api.QuestException;
import org.betonquest.betonquest.api.instruction.Argument;
import org.betonquest.betonquest.api.quest.action.PlayerlessAction;
import org.bukkit.Location;

public class ForceActivateAreaByLocationAction implements PlayerlessAction {

    public static final String ACTION_NAME = "leforceactivateareabylocation";

    /**
     * Resolved on each execute call, not when the action is built.
     */
    private final Argument<Location> anyLocationInArea;

    public ForceActivateAreaByLocationAction(Argument<Location> anyLocationInArea) {
        this.anyLocationInArea = anyLocationInArea;
    }

    @Override
    public void execute() throws QuestException {
        // A playerless action has no profile, so null is passed when resolving the location.
        Location locationValue = anyLocationInArea.getValue(null);
        try {
            AreaForceActivateService.getInstance().forceActivateAreaByLocation(locationValue);
        } catch (NoAreaFoundException ex) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().severe("No area found at location: {0}. Cannot force activate area using action {1}.", String.valueOf(locationValue), ACTION_NAME);
        }
    }

    @Override
    public boolean isPrimaryThreadEnforced() {
        return true;
    }
}
