package eu.jaltano.component;

/**
 * The rotation of a component about its horizontal (x) and vertical (y) axes, in degrees.
 */
public final class Rotation {

    /**
     * Immutable: a turn yields a new Rotation.
     */
    private final float x;
    private final float y;

    public Rotation(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
