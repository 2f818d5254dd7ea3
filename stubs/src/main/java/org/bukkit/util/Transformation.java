// Stand-in for Paper's org.bukkit.util.Transformation (not the real server).
package org.bukkit.util;

import java.util.Objects;
import org.joml.AxisAngle4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Translation, left rotation, scale and right rotation of a display entity. */
public class Transformation {
    private final Vector3f translation;
    private final Quaternionf leftRotation;
    private final Vector3f scale;
    private final Quaternionf rightRotation;

    public Transformation(Vector3f translation, AxisAngle4f leftRotation, Vector3f scale, AxisAngle4f rightRotation) {
        this(translation, new Quaternionf(leftRotation), scale, new Quaternionf(rightRotation));
    }

    /**
     * Null arguments are not checked, so one fails in the JOML copy constructor, unlike Bukkit,
     * which throws IllegalArgumentException.
     */
    public Transformation(Vector3f translation, Quaternionf leftRotation, Vector3f scale, Quaternionf rightRotation) {
        this.translation = new Vector3f(translation);
        this.leftRotation = new Quaternionf(leftRotation);
        this.scale = new Vector3f(scale);
        this.rightRotation = new Quaternionf(rightRotation);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Transformation other && translation.equals(other.translation)
                && leftRotation.equals(other.leftRotation) && scale.equals(other.scale)
                && rightRotation.equals(other.rightRotation);
    }

    @Override
    public int hashCode() {
        return Objects.hash(translation, leftRotation, scale, rightRotation);
    }

    @Override
    public String toString() {
        return "Transformation{translation=" + translation + ", leftRotation=" + leftRotation
                + ", scale=" + scale + ", rightRotation=" + rightRotation + "}";
    }
}
