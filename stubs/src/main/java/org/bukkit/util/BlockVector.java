// Stand-in for Paper's org.bukkit.util.BlockVector (not the real server).
package org.bukkit.util;

/** A vector that names a block. */
public class BlockVector extends Vector {
    /**
     * Equality here is Vector's, unlike Bukkit's BlockVector, which compares the coordinates cast
     * to int.
     */
    public BlockVector(Vector vec) {
        super(vec.getX(), vec.getY(), vec.getZ());
    }
}
