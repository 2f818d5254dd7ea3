/*
 * Converts between the PlayerStats record and the AreaStatEntity row form. The UUID is stored as
 * its string form, and the Duration as ISO-8601 text via toString, so 90 seconds becomes "PT1M30S"
 * and Duration.parse turns it back.
 */
package eu.jaltano.area.stats.mapper;

import eu.jaltano.area.stats.PlayerStats;
import eu.jaltano.area.stats.entity.AreaStatEntity;

import java.time.Duration;
import java.util.Map;
import java.util.UUID;

public class AreaStatsMapper {

    public static AreaStatEntity toEntity(int areaId, UUID playerUUID, PlayerStats playerStats) {
        AreaStatEntity areaStatEntity = new AreaStatEntity();
        areaStatEntity.setAreaId(areaId);
        areaStatEntity.setPlayerUUID(playerUUID.toString());
        areaStatEntity.setDuration(playerStats.duration().toString());
        areaStatEntity.setNbAction(playerStats.nbAction());
        areaStatEntity.setNbStep(playerStats.nbStep());
        return areaStatEntity;
    }

    /**
     * Returns the stats keyed by player UUID; the area id is not part of the result. Malformed
     * UUID or duration text makes the parsing calls throw.
     */
    public static Map.Entry<UUID, PlayerStats> toPlayerStats(AreaStatEntity areaStatEntity) {
        return Map.entry(
                UUID.fromString(areaStatEntity.getPlayerUUID()),
                new PlayerStats(
                        Duration.parse(areaStatEntity.getDuration()),
                        areaStatEntity.getNbAction(),
                        areaStatEntity.getNbStep()
                )
        );
    }
}
