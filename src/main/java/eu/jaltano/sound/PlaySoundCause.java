package eu.jaltano.sound;

import org.bukkit.Sound;

/**
 * The occasions on which the plug-in plays a sound, each with its sound.
 */
public enum PlaySoundCause {
    /**
     * Each cause's sound is fixed here. SoundLauncher plays it at volume 1 and pitch 1.
     */
    CREATE_AREA(Sound.BLOCK_BEACON_ACTIVATE),
    DELETE_AREA(Sound.BLOCK_BEACON_DEACTIVATE),
    PRESSURE_PLATE_PRESSED(Sound.BLOCK_STONE_PRESSURE_PLATE_CLICK_ON),
    PRESSURE_PLATE_RELEASED(Sound.BLOCK_STONE_PRESSURE_PLATE_CLICK_OFF);

    private final Sound sound;

    PlaySoundCause(Sound sound) {
        this.sound = sound;
    }

    public Sound getSound() {
        return sound;
    }
}
