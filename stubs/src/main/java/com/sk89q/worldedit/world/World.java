// Stand-in for WorldEdit's com.sk89q.worldedit.world.World (not the real one).
package com.sk89q.worldedit.world;

public interface World {
}
