package eu.jaltano.area.service.area;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.Area;
import eu.jaltano.area.entity.AreaEntity;
import eu.jaltano.area.event.AreaEditRightChangedEvent;
import eu.jaltano.area.mapper.AreaMapper;
import eu.jaltano.area.repository.AreaRepository;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.component.IComponent;
import eu.jaltano.component.repository.ComponentRepository;
import eu.jaltano.component.rights.EditRight;
import eu.jaltano.component.rights.EditRightPropagationCounts;
import eu.jaltano.component.rights.EditRightsResolver;
import eu.jaltano.component.rights.PropagationMode;

import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Bukkit;

/**
 * Service for area configuration operations (component edit rights, component info).
 */
public class AreaConfigurationService {

    private static AreaConfigurationService INSTANCE = null;

    private AreaConfigurationService() {
    }

    /**
     * Lazy singleton with no synchronisation; it relies on single-threaded access.
     */
    public static AreaConfigurationService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AreaConfigurationService();
        }
        return INSTANCE;
    }

    /**
     * Sets the value of an edit right for a component type of an area.
     *
     * @param area          the area
     * @param componentType the component type
     * @param editRight     the edit right to change
     * @param newValue      true to allow players to issue the command(s) mapped to the edit right
     * @param mode          how existing components are handled
     */
    public void setEditRight(Area area, ComponentType componentType, EditRight editRight, boolean newValue, PropagationMode mode) {
        // An edit right that does not apply to the type is ignored silently: nothing is saved and
        // no event is fired.
        if (!editRight.appliesTo(componentType)) {
            return;
        }
        // Read before the area value changes, because it is both the value frozen into inheriting
        // components and the event's old value.
        boolean oldValue = area.isPlayerEditRightAllowed(componentType, editRight);
        Set<IComponent> components = area.getComponents(componentType);
        int bit = editRight.getBit();
        // keepMask() is passed to the repository as the override mask that decides which stored
        // bits count as overrides for this right.
        int keepMask = editRight.keepMask();

        if (mode == PropagationMode.FUTURE_ONLY) {
            // Freeze the components left on inheritance at the value they effectively have, so the
            // change only applies to components created from now on.
            int touchedInMemory = 0;
            for (IComponent component : components) {
                // A non-null value is an explicit override, which already ignores the area default
                // and must not be rewritten.
                if (component.getEditRights().get(editRight) != null) {
                    continue;
                }
                component.setEditRights(component.getEditRights().with(editRight, oldValue));
                touchedInMemory++;
            }
            // The stored bits become the right's bit when the old value was true and 0 when false;
            // only components still on inheritance should match.
            int touchedInDatabase = ComponentRepository.freezeInheritedEditRight(area.getAreaId(),
                    componentType.name(), bit, keepMask, oldValue ? bit : 0);
            // In-memory and database counts can differ when memory and storage drift apart; this
            // is only logged and does not stop the change.
            warnOnMismatch(touchedInDatabase, touchedInMemory, "freeze", componentType, editRight);
        }

        // FUTURE_ONLY freezing must happen before this line, since afterwards the inherited value
        // would already be the new one.
        area.setPlayerEditRightAllowed(componentType, editRight, newValue);
        AreaEntity areaEntity = AreaMapper.toEntity(area);
        AreaRepository.updateWithVictoryAreas(areaEntity);

        // Any other mode leaves existing overrides as they are and changes only the area default.
        if (mode == PropagationMode.APPLY_TO_EXISTING) {
            // Put every existing component of the type back on inheritance, in memory and in the database.
            for (IComponent component : components) {
                component.setEditRights(component.getEditRights().with(editRight, null));
            }
            int touchedInDatabase = ComponentRepository.clearEditRightOverride(area.getAreaId(), componentType.name(), keepMask);
            // Every component of the type is expected to be rewritten here, including ones that
            // were already inheriting.
            warnOnMismatch(touchedInDatabase, components.size(), "clear", componentType, editRight);
        }

        // Fired after persistence, carrying both values and the mode; it fires even when the old
        // and new values are equal.
        Bukkit.getServer().getPluginManager().callEvent(
                new AreaEditRightChangedEvent(area, componentType, editRight, oldValue, newValue, mode));
    }

    /**
     * Counts, for a propagation dialog, the components of a given type that are
     * affected by changing an edit right to a value, and the ones that actually change state.
     *
     * @param area          the area
     * @param componentType the component type
     * @param editRight     the edit right to change
     * @param newValue      the value that will be applied
     * @return the counts
     */
    public EditRightPropagationCounts countEditRightPropagation(Area area, ComponentType componentType, EditRight editRight, boolean newValue) {
        Set<IComponent> components = area.getComponents(componentType);
        int onInheritance = 0;
        int effectivelyChanged = 0;
        for (IComponent component : components) {
            // Null means the component has no override and follows the area default.
            if (component.getEditRights().get(editRight) == null) {
                onInheritance++;
            }
            if (EditRightsResolver.isAllowed(component, editRight) != newValue) {
                effectivelyChanged++;
            }
        }
        // Arguments are total, inheriting, overriding (total minus inheriting) and effectively
        // changing, e.g. 5 components with 3 inheriting gives 5, 3, 2.
        return new EditRightPropagationCounts(components.size(), onInheritance, components.size() - onInheritance, effectivelyChanged);
    }

    /**
     * Logs a warning when a propagation statement did not rewrite the count of
     * components the memory expected.
     */
    private void warnOnMismatch(int touchedInDatabase, int expectedInMemory, String operation,
            ComponentType componentType, EditRight editRight) {
        if (touchedInDatabase == expectedInMemory) {
            return;
        }
        // Fields in order: operation, componentType, editRight, the database count, then the
        // in-memory count.
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(Level.WARNING,
                "Edit-right {0} on {1}/{2}: the database rewrote {3} component(s), memory held {4}.",
                new Object[]{operation, componentType, editRight, touchedInDatabase, expectedInMemory});
    }

    /**
     * Toggles the area componentInfoEnabled setting.
     *
     * @param area    the area
     * @param enabled true to enable component info, false to disable
     */
    public void toggleComponentInfoEnabled(Area area, boolean enabled) {
        area.setComponentInfoEnabled(enabled);
        AreaEntity areaEntity = AreaMapper.toEntity(area);
        // Only the area row is updated; no event is fired and players are not notified.
        AreaRepository.updateWithVictoryAreas(areaEntity);
    }
}
