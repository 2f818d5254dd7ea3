// Stand-in for WorldEdit's com.sk89q.worldedit.LocalSession (not the real one): a cuboid selector.
package com.sk89q.worldedit;

import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.regions.RegionSelector;
import com.sk89q.worldedit.regions.selector.CuboidRegionSelector;
import com.sk89q.worldedit.world.World;

/**
 * A player's selection: one selector, for the world it was last used in.
 */
public class LocalSession {
    private RegionSelector selector = new CuboidRegionSelector(null);

    /** The selector of the world; a selector of another world is replaced by an empty one. */
    public RegionSelector getRegionSelector(World world) {
        if (!world.equals(selector.getWorld())) {
            selector = new CuboidRegionSelector(world);
        }
        return selector;
    }

    public Region getSelection(World world) throws IncompleteRegionException {
        if (!world.equals(selector.getWorld())) {
            throw new IncompleteRegionException();
        }
        return selector.getRegion();
    }
}
