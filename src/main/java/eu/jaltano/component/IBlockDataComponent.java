package eu.jaltano.component;

import org.bukkit.block.data.BlockData;

/**
 * A component that keeps the full state of the block it was made from.
 */
public interface IBlockDataComponent extends IComponent {

    /**
     * The captured block state, or null when only the material is known.
     */
    BlockData getCapturedBlockData();
}
