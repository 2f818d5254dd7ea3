// Stand-in for WorldEdit's com.sk89q.worldedit.regions.selector.CuboidRegionSelector (not the real one).
package com.sk89q.worldedit.regions.selector;

import com.sk89q.worldedit.IncompleteRegionException;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.CuboidRegion;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.regions.RegionSelector;
import com.sk89q.worldedit.regions.selector.limit.SelectorLimits;
import com.sk89q.worldedit.world.World;

/** Two corners; the region is incomplete until both are set. */
public class CuboidRegionSelector implements RegionSelector {
    private final World world;
    private BlockVector3 position1;
    private BlockVector3 position2;

    public CuboidRegionSelector(World world) {
        this.world = world;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public boolean selectPrimary(BlockVector3 position, SelectorLimits limits) {
        // This stub ignores the limits and always returns true. WorldEdit's selector returns false
        // when the point is already the selected one.
        position1 = position;
        return true;
    }

    @Override
    public boolean selectSecondary(BlockVector3 position, SelectorLimits limits) {
        position2 = position;
        return true;
    }

    @Override
    public Region getRegion() throws IncompleteRegionException {
        if (position1 == null || position2 == null) {
            throw new IncompleteRegionException();
        }
        return new CuboidRegion(world, position1, position2);
    }
}
