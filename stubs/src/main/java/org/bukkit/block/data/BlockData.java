// Stand-in for Paper's org.bukkit.block.data.BlockData (not the real server).
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData extends Cloneable {
    Material getMaterial();

    /** The data as text, e.g. {@code minecraft:stone} or {@code minecraft:oak_stairs[facing=north]}. */
    String getAsString();

    BlockData clone();
}
