/*
 * Shared base for BetonQuest objectives that finish when a component changes state. Subclasses
 * receive their state events and pass the component to onComponentStateChanged. That method
 * completes the objective for each online player who holds it and whose configured location lies
 * in the same block as the component. start registers the object as a Bukkit listener, and stop
 * removes all of its handlers, so no events arrive outside that span.
 */
package eu.jaltano.betonquest.objectives;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.component.IComponent;

import org.betonquest.betonquest.api.Objective;
import org.betonquest.betonquest.api.QuestException;
import org.betonquest.betonquest.api.instruction.Argument;
import org.betonquest.betonquest.api.instruction.Instruction;
import org.betonquest.betonquest.api.profile.Profile;
import org.betonquest.betonquest.utils.PlayerConverter;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

/**
 * Base of the objectives completed, for every online player who has them, when the component at
 * the configured location changes state; subclasses listen to the state events.
 */
public abstract class AComponentStateObjective extends Objective implements Listener {

    private final Argument<Location> componentLocation;

    protected AComponentStateObjective(Instruction instruction, Argument<Location> componentLocation) {
        super(instruction);
        this.componentLocation = componentLocation;
    }

    protected void onComponentStateChanged(IComponent component) throws QuestException {
        for (Player player : Bukkit.getOnlinePlayers()) {
            Profile profile = PlayerConverter.getID(player);
            // The location argument is resolved per profile and compared by block, so any point
            // inside the component's block matches; containsPlayer is checked first, so players
            // without the objective are never resolved.
            if (containsPlayer(profile)
                    && component.getComponentLocation().getBlock().equals(componentLocation.getValue(profile).getBlock())) {
                completeObjective(profile);
            }
        }
    }

    @Override
    public void start() {
        Bukkit.getPluginManager().registerEvents(this, JaltaNoPlugin.getInstance());
    }

    @Override
    public void stop() {
        HandlerList.unregisterAll(this);
    }
}
