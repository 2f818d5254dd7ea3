// Stand-in for Paper's org.bukkit.entity.Display (not the real server).
package org.bukkit.entity;

import org.bukkit.util.Transformation;

public interface Display extends Entity {
    void setTransformation(Transformation transformation);

    void setInterpolationDuration(int duration);

    void setInterpolationDelay(int ticks);

    void setBrightness(Brightness brightness);

    /** Block and sky light levels, 0 to 15. */
    class Brightness {
        /**
         * Bukkit's Brightness also has getBlockLight and getSkyLight; here the levels can't be
         * read back.
         */
        private final int blockLight;
        private final int skyLight;

        public Brightness(int blockLight, int skyLight) {
            if (blockLight < 0 || blockLight > 15 || skyLight < 0 || skyLight > 15) {
                throw new IllegalArgumentException("Light levels must be between 0 and 15");
            }
            this.blockLight = blockLight;
            this.skyLight = skyLight;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof Brightness other && blockLight == other.blockLight && skyLight == other.skyLight;
        }

        @Override
        public int hashCode() {
            return 31 * blockLight + skyLight;
        }

        @Override
        public String toString() {
            return "Brightness{blockLight=" + blockLight + ", skyLight=" + skyLight + "}";
        }
    }
}
