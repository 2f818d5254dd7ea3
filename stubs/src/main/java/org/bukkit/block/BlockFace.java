// Stand-in for Paper's org.bukkit.block.BlockFace (not the real server).
package org.bukkit.block;

/**
 * Bukkit also has the diagonal faces, which this stub lacks.
 */
public enum BlockFace {
    NORTH,
    EAST,
    SOUTH,
    WEST,
    UP,
    DOWN,
    SELF;

    public BlockFace getOppositeFace() {
        return switch (this) {
            case NORTH -> SOUTH;
            case EAST -> WEST;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case UP -> DOWN;
            case DOWN -> UP;
            case SELF -> SELF;
        };
    }
}
