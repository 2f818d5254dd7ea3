/*
 * Makes a winner block that shows its activation state by its look alone, gold while inactive and
 * a redstone block while activated, keeping its detection mode and thresholds in a
 * DetectionSettings built once in the constructor.
 */
package eu.jaltano.component.conditionnalwinnerblock;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.component.AComponent;
import eu.jaltano.component.DetectionMode;
import eu.jaltano.component.DetectionSettings;
import eu.jaltano.component.IDetectionComponent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

/**
 * A block that turns into a redstone block while its detection condition holds.
 */
public class WinnerBlock extends AComponent implements IDetectionComponent {

    private final DetectionSettings detectionSettings;

    public WinnerBlock(Area area, int componentId, Location location, int min, int max, DetectionMode detectionMode) {
        super(area, componentId, location, ComponentType.REDSTONE_WINNER_BLOCK);
        this.detectionSettings = new DetectionSettings(detectionMode, min, max);
    }

    @Override
    public DetectionSettings getDetectionSettings() {
        return detectionSettings;
    }

    @Override
    protected BlockData getShownBlock() {
        // Both looks are fixed: unlike the material winner blocks, there is no chosen material or
        // captured block data.
        return (isActivated() ? Material.REDSTONE_BLOCK : Material.GOLD_BLOCK).createBlockData();
    }
}
