/*
 * Completes the objective for a player when a PlayerWonAreaEvent reports that player winning an
 * area that contains the player's configured location. The handler only receives events between
 * start, which registers it with Bukkit, and stop, which removes it.
 */
package eu.jaltano.betonquest.objectives.areawinconditionsreach;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.event.PlayerWonAreaEvent;

import org.betonquest.betonquest.api.Objective;
import org.betonquest.betonquest.api.QuestException;
import org.betonquest.betonquest.api.instruction.Argument;
import org.betonquest.betonquest.api.instruction.Instruction;
import org.betonquest.betonquest.api.profile.Profile;
import org.betonquest.betonquest.utils.PlayerConverter;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

/**
 * Objective completed by a player who wins the area containing the configured location.
 */
public class AreaWinConditionsReachObjective extends Objective implements Listener {

    private final Argument<Location> areaLocation;

    public AreaWinConditionsReachObjective(Instruction instruction, Argument<Location> areaLocation) {
        super(instruction);
        this.areaLocation = areaLocation;
    }

    @EventHandler
    public void onPlayerWonArea(PlayerWonAreaEvent event) throws QuestException {
        Profile profile = PlayerConverter.getID(event.getPlayer());
        // containsPlayer is checked first, so the location is resolved only for players who hold
        // the objective; other winners are ignored.
        if (containsPlayer(profile) && event.getArea().containsLocation(areaLocation.getValue(profile))) {
            completeObjective(profile);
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
