/*
 * Makes a winner block that stands only while activated, so it shows as air and lets lasers
 * through until its detection condition holds.
 */
package eu.jaltano.component.conditionnalwinnerblock;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.component.DetectionMode;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

/**
 * A block that appears while its detection condition holds.
 */
public class AppearingWinnerBlock extends AMaterialWinnerBlock {

    public AppearingWinnerBlock(Area area, int componentId, Location location, int min, int max,
            DetectionMode detectionMode, Material material, BlockData capturedBlockData) {
        super(area, componentId, location, ComponentType.APPEARING_WINNER_BLOCK, min, max, detectionMode, material,
                capturedBlockData);
    }

    /**
     * Presence equals activation: while inactive the base shows air and the laser passes.
     */
    @Override
    protected boolean isBlockPresent() {
        return isActivated();
    }
}
