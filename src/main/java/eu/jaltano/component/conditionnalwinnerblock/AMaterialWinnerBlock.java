/*
 * Holds the shared logic of the winner blocks whose presence follows their activation: subclasses
 * answer isBlockPresent, and both getShownBlock and receiveLaser read that one answer. The
 * detection mode and thresholds go into a DetectionSettings built once in the constructor. The
 * shown block is the captured BlockData when there is one, else the material, which defaults to
 * gold; it becomes air whenever the block is absent.
 */
package eu.jaltano.component.conditionnalwinnerblock;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.component.AComponent;
import eu.jaltano.component.DetectionMode;
import eu.jaltano.component.DetectionSettings;
import eu.jaltano.component.IBlockDataComponent;
import eu.jaltano.component.IDetectionComponent;
import eu.jaltano.component.IMaterialComponent;
import eu.jaltano.component.common.LaserReceptionResult;
import eu.jaltano.laser.LaserParticle;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

/**
 * Base of the winner blocks made of a chosen block, which is present or absent by the detection
 * condition; lasers pass where the block is absent.
 */
public abstract class AMaterialWinnerBlock extends AComponent
        implements IDetectionComponent, IMaterialComponent, IBlockDataComponent {

    /**
     * Used when no material was given.
     */
    private static final Material DEFAULT_MATERIAL = Material.GOLD_BLOCK;

    private final DetectionSettings detectionSettings;
    private final Material material;
    /**
     * May be null; when set it wins over the material, keeping whatever block states it carries.
     */
    private final BlockData capturedBlockData;

    protected AMaterialWinnerBlock(Area area, int componentId, Location location, ComponentType componentType,
            int min, int max, DetectionMode detectionMode, Material material, BlockData capturedBlockData) {
        super(area, componentId, location, componentType);
        this.detectionSettings = new DetectionSettings(detectionMode, min, max);
        // A null material falls back to GOLD_BLOCK, so getMaterial and getShownBlock never see
        // null.
        this.material = material == null ? DEFAULT_MATERIAL : material;
        this.capturedBlockData = capturedBlockData;
    }

    /**
     * Whether the block is present in the component's current state.
     */
    protected abstract boolean isBlockPresent();

    @Override
    public DetectionSettings getDetectionSettings() {
        return detectionSettings;
    }

    @Override
    public Material getMaterial() {
        return material;
    }

    @Override
    public BlockData getCapturedBlockData() {
        return capturedBlockData;
    }

    @Override
    protected BlockData getShownBlock() {
        // Absent means air whatever the material or captured data, so the block vanishes from the
        // world.
        if (!isBlockPresent()) {
            return Material.AIR.createBlockData();
        }
        return capturedBlockData != null ? capturedBlockData : material.createBlockData();
    }

    @Override
    public LaserReceptionResult receiveLaser(LaserParticle laserParticle) {
        // Never reports a state change; the laser passes only when the block is absent, e.g. an
        // activated DisappearingWinnerBlock lets it through while an activated
        // AppearingWinnerBlock stops it.
        return new LaserReceptionResult(false, !isBlockPresent());
    }
}
