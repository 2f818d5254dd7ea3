// Stand-in for Paper's org.bukkit.entity.BlockDisplay (not the real server).
package org.bukkit.entity;

import org.bukkit.block.data.BlockData;

public interface BlockDisplay extends Display {
    BlockData getBlock();

    void setBlock(BlockData block);
}
