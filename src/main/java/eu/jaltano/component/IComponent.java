package eu.jaltano.component;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.component.common.LaserReceptionResult;
import eu.jaltano.component.rights.EditRights;
import eu.jaltano.component.scheduledactions.ScheduledAction;
import eu.jaltano.laser.LaserParticle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import org.bukkit.Location;

/**
 * Contract for components.
 *
 */
public interface IComponent {
    /**
     * Get the area of the component.
     *
     * @return area of the component
     */
    Area getArea();

    /**
     * Get the component ID.
     *
     * @return the component ID
     */
    int getComponentId();

    /**
     * Get the component type.
     *
     * @return the component type
     */
    ComponentType getComponentType();

    /**
     * Get the component location.
     *
     * @return the component location
     */
    Location getComponentLocation();

    /**
     * Activates the component reaction based on the laser particle received.
     *
     * @param laserParticle laser particle received by the component
     * @return the result of the laser reception
     */
    LaserReceptionResult receiveLaser(LaserParticle laserParticle);

    /**
     *
     * @return Laser particle produced by the component.
     */
    default Set<LaserParticle> produceLaser() {
        // Components that emit no laser inherit this. The returned set is immutable, so a caller
        // that wants to add particles must copy it first.
        return Collections.emptySet();
    }

    /**
     * Get the edit rights of the component.
     *
     * @return the edit rights of the component
     */
    EditRights getEditRights();

    /**
     * Set the edit rights of the component.
     *
     * @param editRights the new edit rights
     */
    void setEditRights(EditRights editRights);

    /**
     * Activates the component.
     */
    void activateComponent();

    /**
     * Deactivates the component.
     */
    void deactivateComponent();

    /**
     * Shows or Updates the component.
     */
    void showOrUpdateComponent();

    /**
     * Takes the component's displays out of the world.
     */
    void removeDisplays();

    /**
     * Deletes the component.
     */
    void deleteComponent();

    /**
     * Removes the component from the database.
     */
    void dbRemove();

    /**
     * Creates the component into the database.
     */
    void dbCreate();

    /**
     * Updates the component into the database.
     */
    void dbUpdate();

    /**
     * Is the component removed.
     *
     * @return true if the component is removed
     */
    boolean isRemoved();

    /**
     * Can the component be deleted.
     *
     * @return true if the component can be deleted
     */
    boolean canBeDeleted();

    /**
     * Get all the scheduled actions of the component.
     *
     * @return scheduled actions of the component
     */
    ArrayList<ScheduledAction> getScheduledActions();

    /**
     * Update all actions
     */
    void updateActions();

    /**
     * Start the actions of the component.
     */
    void startScheduledActions();

    /**
     * Stop the actions of the component.
     */
    void stopScheduledActions();

    /**
     * Flush any pending scheduled action DB update.
     */
    void flushPendingScheduledActionDbUpdate();
}
