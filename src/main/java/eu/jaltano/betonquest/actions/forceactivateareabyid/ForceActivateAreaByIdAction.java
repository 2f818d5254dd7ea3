/*
 * Turns a BetonQuest action instruction that carries an area number into a force activation of
 * that area. The factory supplies the number argument. When execute runs, it resolves that
 * argument, confirms through the query service that the area exists, and then passes the id to the
 * force-activate service. A missing area is logged rather than thrown.
 */
package eu.jaltano.betonquest.actions.forceactivateareabyid;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.exception.NoAreaFoundException;
import eu.jaltano.area.service.area.AreaForceActivateService;
import eu.jaltano.area.service.area.AreaQueryService;

import org.betonquest.betonquest.api.QuestException;
import org.betonquest.betonquest.api.instruction.Argument;
import org.betonquest.betonquest.api.quest.action.PlayerlessAction;

public class ForceActivateAreaByIdAction implements PlayerlessAction {

    public static final String ACTION_NAME = "leforceactivateareabyid";

    /**
     * Kept unresolved and turned into a value on every execute call.
     */
    private final Argument<Number> areaId;

    public ForceActivateAreaByIdAction(Argument<Number> areaId) {
        this.areaId = areaId;
    }

    @Override
    public void execute() throws QuestException {
        // A playerless action has no profile, so null is passed, and intValue truncates, so 4.9
        // becomes area 4.
        int areaIdValue = areaId.getValue(null).intValue();
        try {
            // First, verify the area exists by attempting to find it.
            // This call could throw NoAreaFoundException if the area doesn't exist.
            AreaQueryService.getInstance().findUnloadedAreaByAreaId(areaIdValue);
            // Reached only when the lookup above did not throw.
            AreaForceActivateService.getInstance().forceActivateArea(areaIdValue);
        } catch (NoAreaFoundException ex) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().severe("No area found with ID: {0}. Cannot force activate area using action {1}.", String.valueOf(areaIdValue), ACTION_NAME);
        }
    }

    @Override
    public boolean isPrimaryThreadEnforced() {
        return true;
    }
}
