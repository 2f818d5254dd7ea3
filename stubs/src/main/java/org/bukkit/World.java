// Stand-in for Paper's org.bukkit.World (not the real server).
package org.bukkit;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public interface World {
    String getName();

    int getMinHeight();

    int getMaxHeight();

    UUID getUID();

    Location getSpawnLocation();

    Block getBlockAt(int x, int y, int z);

    Block getBlockAt(Location location);

    List<Entity> getEntities();

    List<Player> getPlayers();

    Entity getEntity(UUID uuid);

    <T extends Entity> T spawn(Location location, Class<T> clazz) throws IllegalArgumentException;

    <T extends Entity> T spawn(Location location, Class<T> clazz, Consumer<? super T> function)
            throws IllegalArgumentException;

    boolean isChunkLoaded(int x, int z);

    Chunk getChunkAt(int x, int z);

    void playSound(Location location, Sound sound, float volume, float pitch);
}
