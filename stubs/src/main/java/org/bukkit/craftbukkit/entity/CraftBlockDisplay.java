// Stand-in for Paper's org.bukkit.craftbukkit.entity.CraftBlockDisplay (not the real server).
package org.bukkit.craftbukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.util.Transformation;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Shows AIR with the identity transformation until set. */
public class CraftBlockDisplay extends CraftEntity implements BlockDisplay {
    private BlockData block = Material.AIR.createBlockData();
    private Transformation transformation = new Transformation(
            new Vector3f(), new Quaternionf(), new Vector3f(1, 1, 1), new Quaternionf());
    private int interpolationDuration;
    private int interpolationDelay;
    private Brightness brightness;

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
    public Transformation getTransformation() {
        return transformation;
    }

    @Override
    public void setTransformation(Transformation transformation) {
        this.transformation = transformation;
    }

    @Override
    public int getInterpolationDuration() {
        return interpolationDuration;
    }

    @Override
    public void setInterpolationDuration(int duration) {
        this.interpolationDuration = duration;
    }

    @Override
    public int getInterpolationDelay() {
        return interpolationDelay;
    }

    @Override
    public void setInterpolationDelay(int ticks) {
        this.interpolationDelay = ticks;
    }

    @Override
    public Brightness getBrightness() {
        return brightness;
    }

    @Override
    public void setBrightness(Brightness brightness) {
        this.brightness = brightness;
    }
}
