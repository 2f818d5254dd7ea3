/*
 * Reverses a force activation for an area chosen by number, as a BetonQuest playerless action.
 * execute resolves the number argument and checks through the query service that such an area
 * exists. Only then does it ask the force-activate service to unforce the area. A missing area is
 * logged as severe and the action ends without throwing.
 */
package eu.jaltano.betonquest.actions.unforceactivateareabyid;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.exception.NoAreaFoundException;
import eu.jaltano.area.service.area.AreaForceActivateService;
import eu.jaltano.area.service.area.AreaQueryService;

import org.betonquest.betonquest.api.QuestException;
import org.betonquest.betonquest.api.instruction.Argument;
import org.betonquest.betonquest.api.quest.action.PlayerlessAction;

public class UnforceActivateAreaByIdAction implements PlayerlessAction {

    public static final String ACTION_NAME = "leunforceactivateareabyid";

    /**
     * Kept unresolved and turned into a value on every execute call.
     */
    private final Argument<Number> areaId;

    public UnforceActivateAreaByIdAction(Argument<Number> areaId) {
        this.areaId = areaId;
    }

    @Override
    public void execute() throws QuestException {
        // A playerless action has no profile, so null is passed, and 7.2 truncates to area 7.
        int areaIdValue = areaId.getValue(null).intValue();
        try {
            // First, verify the area exists by attempting to find it.
            // This call could throw NoAreaFoundException if the area doesn't exist.
            AreaQueryService.getInstance().findUnloadedAreaByAreaId(areaIdValue);
            // Skipped when the existence check above throws.
            AreaForceActivateService.getInstance().unforceActivateArea(areaIdValue);
        } catch (NoAreaFoundException ex) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().severe("No area found with ID: {0}. Cannot unforce activate area using action {1}.", String.valueOf(areaIdValue), ACTION_NAME);
        }
    }

    @Override
    public boolean isPrimaryThreadEnforced() {
        return true;
    }
}
