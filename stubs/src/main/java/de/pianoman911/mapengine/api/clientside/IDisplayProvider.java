// Stand-in for MapEngine's de.pianoman911.mapengine.api.clientside.IDisplayProvider (not the real plug-in).
package de.pianoman911.mapengine.api.clientside;

import org.bukkit.block.BlockFace;
import org.bukkit.util.BlockVector;

public interface IDisplayProvider {
    /** A wall of maps from block a to block b, facing direction. */
    IMapDisplay createBasic(BlockVector a, BlockVector b, BlockFace direction);
}
