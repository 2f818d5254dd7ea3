/*
 * Holds one playerstats row with the same fields and the same table name constant as
 * AreaStatEntity.
 */
package eu.jaltano.area.stats.entity;

public class PlayerStatsEntity {

    /**
     * Same table name as AreaStatEntity.TABLE_NAME, so both types describe rows of one table.
     */
    public static final String TABLE_NAME = "playerstats";

    private int areaId;
    /**
     * Player UUID kept as text, as in the playeruuid column.
     */
    private String playerUUID;
    private int nbAction;
    private int nbStep;
    /**
     * Duration kept as text, as in the duration column.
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
