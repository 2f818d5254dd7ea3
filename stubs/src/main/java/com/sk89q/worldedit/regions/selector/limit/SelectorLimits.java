// Stand-in for WorldEdit's com.sk89q.worldedit.regions.selector.limit.SelectorLimits (not the real one).
package com.sk89q.worldedit.regions.selector.limit;

/** No limits in the stand-in. */
public interface SelectorLimits {
}
