package eu.jaltano.area;

/**
 * A side of an area, with the axis it moves along when the area is resized.
 */
public enum CardinalDirection {
    NORTH(0, 0, -1),
    SOUTH(0, 0, 1),
    EAST(1, 0, 0),
    WEST(-1, 0, 0),
    UP(0, 1, 0),
    DOWN(0, -1, 0);

    private final int x;
    private final int y;
    private final int z;

    CardinalDirection(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    /**
     * Whether this side is the area's max corner side.
     */
    public boolean isPositive() {
        // Exactly one of x, y and z is non-zero, so the sum is its sign. EAST, SOUTH and UP are
        // positive.
        return x + y + z > 0;
    }
}
