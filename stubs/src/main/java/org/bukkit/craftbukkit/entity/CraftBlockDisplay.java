// Stand-in for Paper's org.bukkit.craftbukkit.entity.CraftBlockDisplay (not the real server).
package org.bukkit.craftbukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.util.Transformation;

/** Shows AIR until set. */
public class CraftBlockDisplay extends CraftEntity implements BlockDisplay {
    private BlockData block = Material.AIR.createBlockData();

    public CraftBlockDisplay(CraftServer server, Location location) {
        super(server, UUID.randomUUID(), location);
    }

    @Override
    public BlockData getBlock() {
        return block;
    }

    @Override
    public void setBlock(BlockData block) {
        this.block = block.clone();
    }

    @Override
    public void setTransformation(Transformation transformation) {
    }

    @Override
    public void setInterpolationDuration(int duration) {
    }

    @Override
    public void setInterpolationDelay(int ticks) {
    }

    @Override
    public void setBrightness(Brightness brightness) {
    }
}
