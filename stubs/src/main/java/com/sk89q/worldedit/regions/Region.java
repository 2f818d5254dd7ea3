// Stand-in for WorldEdit's com.sk89q.worldedit.regions.Region (not the real one).
package com.sk89q.worldedit.regions;

import com.sk89q.worldedit.math.BlockVector3;

public interface Region {
    BlockVector3 getMinimumPoint();

    BlockVector3 getMaximumPoint();
}
