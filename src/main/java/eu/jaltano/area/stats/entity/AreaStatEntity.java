/*
 * Mutable holder for one playerstats row: area id, player UUID as text, action and step counts,
 * and duration as text. AreaStatsMapper fills it from PlayerStats, and AreaStatsRepository reads
 * and writes it column by column.
 */
package eu.jaltano.area.stats.entity;

public class AreaStatEntity {

    /**
     * Used by AreaStatsRepository to build every SQL statement on this table.
     */
    public static final String TABLE_NAME = "playerstats";

    private int areaId;
    /**
     * String form of the player's UUID, read back with UUID.fromString by the mapper.
     */
    private String playerUUID;
    private int nbAction;
    private int nbStep;
    /**
     * Text written by Duration.toString in the mapper and parsed back with Duration.parse.
     */
    private String duration;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getPlayerUUID() {
        return playerUUID;
    }

    public void setPlayerUUID(String playerUUID) {
        this.playerUUID = playerUUID;
    }

    public int getNbAction() {
        return nbAction;
    }

    public void setNbAction(int nbAction) {
        this.nbAction = nbAction;
    }

    public int getNbStep() {
        return nbStep;
    }

    public void setNbStep(int nbStep) {
        this.nbStep = nbStep;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
