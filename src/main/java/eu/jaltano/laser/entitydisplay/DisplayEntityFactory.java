package eu.jaltano.laser.entitydisplay;

import java.util.function.Consumer;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Display;

/**
 * Spawns the plug-in's display entities, each with a scoreboard tag so that the plug-in's
 * displays can be told from others.
 */
public final class DisplayEntityFactory {

    private DisplayEntityFactory() {
    }

    /**
     * Spawns a display of the given class; the tag and {@code init} are applied before the entity
     * is added to the world.
     */
    public static <T extends Display> T spawnTaggedDisplay(World world, Location location, Class<T> type, String tag,
            Consumer<T> init) {
        // Bukkit runs the consumer before the entity joins the world, so no one sees it untagged
        // or half set up.
        return world.spawn(location, type, display -> {
            // The tag goes on first, so init sees it and can rely on it.
            display.addScoreboardTag(tag);
            init.accept(display);
        });
    }
}
