package eu.jaltano.multilevelrace;

/**
 * A level of a race build: the online schematic of that name, at its place in the build, from 0.
 */
public class BuildLevel {

    /**
     * From 0, giving the level's place in the build.
     */
    private final int orderIndex;
    private final String levelName;

    public BuildLevel(int orderIndex, String levelName) {
        this.orderIndex = orderIndex;
        this.levelName = levelName;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public String getLevelName() {
        return levelName;
    }
}
