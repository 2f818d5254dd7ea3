package eu.jaltano.component.burnableblock;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.common.items.LasersColor;
import eu.jaltano.component.AComponent;
import eu.jaltano.component.IColorableComponent;
import eu.jaltano.component.IMaterialComponent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

/**
 * A block of a colour that lasers of that colour melt. No laser reaches it in this build, so it
 * stays whole.
 */
public class BurnableBlock extends AComponent implements IColorableComponent, IMaterialComponent {

    /**
     * Used when no material was given.
     */
    private static final Material DEFAULT_MATERIAL = Material.WHITE_WOOL;

    /**
     * Never changes: the block keeps the colour it was built with.
     */
    private final LasersColor colorCurrent;
    private final Material material;

    public BurnableBlock(Area area, int componentId, Location location, LasersColor color, Material material) {
        super(area, componentId, location, ComponentType.BURNABLE_BLOCK);
        this.colorCurrent = color;
        // A null material falls back to white wool, so getMaterial and getShownBlock never see
        // null.
        this.material = material == null ? DEFAULT_MATERIAL : material;
    }

    @Override
    public LasersColor getColorCurrent() {
        return colorCurrent;
    }

    @Override
    public Material getMaterial() {
        return material;
    }

    public boolean isMelting() {
        return false;
    }

    public boolean isMelted() {
        return false;
    }

    @Override
    protected BlockData getShownBlock() {
        // Always the full block; no melted state is drawn.
        return material.createBlockData();
    }
}
