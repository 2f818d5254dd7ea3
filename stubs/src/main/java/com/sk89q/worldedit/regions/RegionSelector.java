// Stand-in for WorldEdit's com.sk89q.worldedit.regions.RegionSelector (not the real one).
package com.sk89q.worldedit.regions;

import com.sk89q.worldedit.IncompleteRegionException;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.selector.limit.SelectorLimits;
import com.sk89q.worldedit.world.World;

public interface RegionSelector {
    World getWorld();

    boolean selectPrimary(BlockVector3 position, SelectorLimits limits);

    boolean selectSecondary(BlockVector3 position, SelectorLimits limits);

    Region getRegion() throws IncompleteRegionException;
}
