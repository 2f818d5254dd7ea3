/*
 * Decides whether a player has won the area found at a configured location, for use as a
 * BetonQuest player condition. check resolves the location with the player's profile and looks up
 * the area through the query service. It then reads the stored stats for that area and player. The
 * answer is true only when those stats record at least one victory, and an unknown location raises
 * a QuestException rather than returning false.
 */
package eu.jaltano.betonquest.conditions.playerwonareacondition;

import eu.jaltano.area.UnloadedArea;
import eu.jaltano.area.exception.NoAreaFoundException;
import eu.jaltano.area.service.area.AreaQueryService;
import eu.jaltano.area.stats.entity.AreaPlayerStatsEntity;
import eu.jaltano.area.stats.repository.AreaPlayerStatsRepository;

import java.util.Optional;
import java.util.UUID;

import org.betonquest.betonquest.api.QuestException;
import org.betonquest.betonquest.api.instruction.Argument;
import org.betonquest.betonquest.api.profile.Profile;
import org.betonquest.betonquest.api.quest.condition.PlayerCondition;
import org.bukkit.Location;

public class PlayerWonAreaCondition implements PlayerCondition {

    public static final String CONDITION_NAME = "leplayerwonarea";

    private final Argument<Location> areaLocation;

    public PlayerWonAreaCondition(Argument<Location> areaLocation) {
        this.areaLocation = areaLocation;
    }

    @Override
    public boolean check(Profile profile) throws QuestException {
        // Resolved with the checked profile, unlike the playerless actions, which pass null.
        Location areaLocationValue = areaLocation.getValue(profile);
        UUID profileUUID = profile.getPlayerUUID();

        try {
            UnloadedArea area = AreaQueryService.getInstance().findUnloadedAreaByLocation(areaLocationValue);
            // The lookup key is the area's id plus the player's UUID, so each player has separate
            // stats for each area.
            Optional<AreaPlayerStatsEntity> areaPlayerStatsEntity = AreaPlayerStatsRepository.findByAreaAndPlayer(area.getAreaId(), profileUUID);
            // With no stats row the result is false, a row with 0 victories gives false, and a row
            // with 2 victories gives true.
            return areaPlayerStatsEntity.map(entity -> entity.getNbVictories() > 0).orElse(false);
        } catch (NoAreaFoundException e) {
            // The original NoAreaFoundException is kept as the cause, and the message gives only
            // the x, y and z coordinates.
            throw new QuestException("No area found at the specified location: "
                    + areaLocationValue.getX() + ","
                    + areaLocationValue.getY() + ","
                    + areaLocationValue.getZ() + ".", e);
        }
    }

    @Override
    public boolean isPrimaryThreadEnforced() {
        return true;
    }
}
