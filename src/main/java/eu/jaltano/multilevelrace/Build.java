package eu.jaltano.multilevelrace;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Location;

/**
 * A race build: a named sequence of levels, generated into the world as copiesCount copies of
 * playersPerCopy players each, and the spawn anchor where the players wait for a run. The id is
 * null until the build is stored.
 */
@Getter
@Setter
public class Build {

    /**
     * Null until the build is stored.
     */
    private Integer id;
    private final String name;
    private BuildState state;
    private PlayersPerCopy playersPerCopy;
    private int copiesCount;
    private Location spawnAnchorLocation;
    /**
     * Final list, changed in place; levels are kept in the order added.
     */
    private final List<BuildLevel> levels = new ArrayList<>();

    public Build(String name, BuildState state, PlayersPerCopy playersPerCopy, int copiesCount) {
        this.name = name;
        this.state = state;
        this.playersPerCopy = playersPerCopy;
        this.copiesCount = copiesCount;
    }
}
