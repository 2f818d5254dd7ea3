// Stand-in for Paper's org.bukkit.Material (not the real server).
package org.bukkit;

import java.util.Locale;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.block.data.CraftBlockData;

/**
 * A plain set of common block and item types. Every type stacks to 64.
 */
public enum Material {
    AIR(Kind.AIR),
    STONE(Kind.SOLID),
    GRASS_BLOCK(Kind.SOLID),
    DIRT(Kind.SOLID),
    COBBLESTONE(Kind.SOLID),
    OAK_PLANKS(Kind.SOLID),
    OAK_LOG(Kind.SOLID),
    BEDROCK(Kind.SOLID),
    SAND(Kind.SOLID),
    GRAVEL(Kind.SOLID),
    OBSIDIAN(Kind.SOLID),
    GLASS(Kind.SOLID),
    TINTED_GLASS(Kind.SOLID),
    GLASS_PANE(Kind.SOLID),
    BARRIER(Kind.SOLID),
    IRON_BLOCK(Kind.SOLID),
    GOLD_BLOCK(Kind.SOLID),
    DIAMOND_BLOCK(Kind.SOLID),
    EMERALD_BLOCK(Kind.SOLID),
    REDSTONE_BLOCK(Kind.SOLID),
    REDSTONE_LAMP(Kind.SOLID),
    NOTE_BLOCK(Kind.SOLID),
    SEA_LANTERN(Kind.SOLID),
    CHEST(Kind.SOLID),
    LIGHT(Kind.BLOCK),
    WATER(Kind.BLOCK),
    LAVA(Kind.BLOCK),
    TORCH(Kind.BLOCK),
    LEVER(Kind.BLOCK),
    STONE_PRESSURE_PLATE(Kind.BLOCK),
    WHITE_WOOL(Kind.SOLID),
    ORANGE_WOOL(Kind.SOLID),
    MAGENTA_WOOL(Kind.SOLID),
    LIGHT_BLUE_WOOL(Kind.SOLID),
    YELLOW_WOOL(Kind.SOLID),
    LIME_WOOL(Kind.SOLID),
    PINK_WOOL(Kind.SOLID),
    GRAY_WOOL(Kind.SOLID),
    LIGHT_GRAY_WOOL(Kind.SOLID),
    CYAN_WOOL(Kind.SOLID),
    PURPLE_WOOL(Kind.SOLID),
    BLUE_WOOL(Kind.SOLID),
    BROWN_WOOL(Kind.SOLID),
    GREEN_WOOL(Kind.SOLID),
    RED_WOOL(Kind.SOLID),
    BLACK_WOOL(Kind.SOLID),
    WHITE_CONCRETE(Kind.SOLID),
    ORANGE_CONCRETE(Kind.SOLID),
    MAGENTA_CONCRETE(Kind.SOLID),
    LIGHT_BLUE_CONCRETE(Kind.SOLID),
    YELLOW_CONCRETE(Kind.SOLID),
    LIME_CONCRETE(Kind.SOLID),
    PINK_CONCRETE(Kind.SOLID),
    GRAY_CONCRETE(Kind.SOLID),
    LIGHT_GRAY_CONCRETE(Kind.SOLID),
    CYAN_CONCRETE(Kind.SOLID),
    PURPLE_CONCRETE(Kind.SOLID),
    BLUE_CONCRETE(Kind.SOLID),
    BROWN_CONCRETE(Kind.SOLID),
    GREEN_CONCRETE(Kind.SOLID),
    RED_CONCRETE(Kind.SOLID),
    BLACK_CONCRETE(Kind.SOLID),
    WHITE_STAINED_GLASS(Kind.SOLID),
    ORANGE_STAINED_GLASS(Kind.SOLID),
    MAGENTA_STAINED_GLASS(Kind.SOLID),
    LIGHT_BLUE_STAINED_GLASS(Kind.SOLID),
    YELLOW_STAINED_GLASS(Kind.SOLID),
    LIME_STAINED_GLASS(Kind.SOLID),
    PINK_STAINED_GLASS(Kind.SOLID),
    GRAY_STAINED_GLASS(Kind.SOLID),
    LIGHT_GRAY_STAINED_GLASS(Kind.SOLID),
    CYAN_STAINED_GLASS(Kind.SOLID),
    PURPLE_STAINED_GLASS(Kind.SOLID),
    BLUE_STAINED_GLASS(Kind.SOLID),
    BROWN_STAINED_GLASS(Kind.SOLID),
    GREEN_STAINED_GLASS(Kind.SOLID),
    RED_STAINED_GLASS(Kind.SOLID),
    BLACK_STAINED_GLASS(Kind.SOLID),
    WHITE_STAINED_GLASS_PANE(Kind.SOLID),
    ORANGE_STAINED_GLASS_PANE(Kind.SOLID),
    MAGENTA_STAINED_GLASS_PANE(Kind.SOLID),
    LIGHT_BLUE_STAINED_GLASS_PANE(Kind.SOLID),
    YELLOW_STAINED_GLASS_PANE(Kind.SOLID),
    LIME_STAINED_GLASS_PANE(Kind.SOLID),
    PINK_STAINED_GLASS_PANE(Kind.SOLID),
    GRAY_STAINED_GLASS_PANE(Kind.SOLID),
    LIGHT_GRAY_STAINED_GLASS_PANE(Kind.SOLID),
    CYAN_STAINED_GLASS_PANE(Kind.SOLID),
    PURPLE_STAINED_GLASS_PANE(Kind.SOLID),
    BLUE_STAINED_GLASS_PANE(Kind.SOLID),
    BROWN_STAINED_GLASS_PANE(Kind.SOLID),
    GREEN_STAINED_GLASS_PANE(Kind.SOLID),
    RED_STAINED_GLASS_PANE(Kind.SOLID),
    BLACK_STAINED_GLASS_PANE(Kind.SOLID),
    PAPER(Kind.ITEM),
    COMPASS(Kind.ITEM),
    CLOCK(Kind.ITEM),
    BOOK(Kind.ITEM),
    STICK(Kind.ITEM),
    BLAZE_ROD(Kind.ITEM),
    NAME_TAG(Kind.ITEM),
    ARROW(Kind.ITEM),
    SLIME_BALL(Kind.ITEM),
    ENDER_PEARL(Kind.ITEM);

    private enum Kind { AIR, BLOCK, SOLID, ITEM }

    private final Kind kind;

    Material(Kind kind) {
        this.kind = kind;
    }

    public boolean isBlock() {
        return kind != Kind.ITEM;
    }

    public boolean isSolid() {
        return kind == Kind.SOLID;
    }

    public boolean isAir() {
        return kind == Kind.AIR;
    }

    /**
     * The stack size is fixed even for ENDER_PEARL, which stacks to 16 in Minecraft.
     */
    public int getMaxStackSize() {
        return 64;
    }

    /**
     * Unlike Bukkit, which goes through Bukkit.createBlockData, this builds the data directly, so
     * it works even before a server is set.
     */
    public BlockData createBlockData() {
        return new CraftBlockData(this, "minecraft:" + name().toLowerCase(Locale.ROOT));
    }
}
