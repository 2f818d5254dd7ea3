package eu.jaltano.area.stats.entity;

import lombok.Getter;
import lombok.Setter;

/**
 * A row of the area_player_stats table: one player's figures in one area. Durations are in
 * milliseconds; the first-run-won fields stay null until the player's first run is won.
 */
@Getter
@Setter
public class AreaPlayerStatsEntity {

    /**
     * The table's _id. It stays 0 until the row is read back, and upsert never writes it.
     */
    private int id;
    private int areaId;
    private String playerUUID;
    private int nbEntries;
    private int nbVictories;
    /**
     * 0 means the player has no record yet.
     */
    private long recordDuration;
    private int recordNbActions;
    private int recordNbSteps;
    private int recordNbBonus;
    private long totalTimeSpent;
    /**
     * Boxed, so that null maps to SQL NULL until a first win.
     */
    private Long firstRunWonDuration;
    private Integer firstRunWonNbActions;
    private Integer firstRunWonNbSteps;
    private Integer firstRunWonNbBonus;
}
