package eu.jaltano.area.schematic;

/**
 * A component's scheduled action in a schematic: the action type's name and its delay in ticks.
 */
public class ScheduledActionSchematic {

    /**
     * Read and written by field, so no setters are needed.
     */
    private String type;
    private int delay;

    /**
     * For reading a schematic file.
     */
    private ScheduledActionSchematic() {
    }

    public ScheduledActionSchematic(String type, int delay) {
        this.type = type;
        this.delay = delay;
    }

    public String getType() {
        return type;
    }

    public int getDelay() {
        return delay;
    }
}
