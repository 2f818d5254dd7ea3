package eu.jaltano.area.stats.entity;

import lombok.Getter;
import lombok.Setter;

/**
 * The row of the server_global_stats_puzzle table: how many areas and components the server has.
 */
@Getter
@Setter
public class ServerGlobalStatsPuzzleEntity {

    private int nbAreas;
    private int nbComponentsTotal;
}
