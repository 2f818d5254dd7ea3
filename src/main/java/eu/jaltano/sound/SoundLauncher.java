package eu.jaltano.sound;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Plays the plug-in's sounds.
 */
public final class SoundLauncher {

    private SoundLauncher() {
    }

    /**
     * Plays the cause's sound at the location, at full volume and normal pitch; nothing when the
     * location's world is unavailable.
     */
    public static void playSound(Location location, PlaySoundCause cause) {
        World world = location.getWorld();
        // A Location can hold no world, and then no sound is played.
        if (world != null) {
            world.playSound(location, cause.getSound(), 1.0f, 1.0f);
        }
    }
}
