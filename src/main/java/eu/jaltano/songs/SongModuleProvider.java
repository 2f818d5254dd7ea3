package eu.jaltano.songs;

import java.util.Optional;

/**
 * Gives the song module when one is installed. This build ships none, so music blocks stay
 * silent.
 */
public final class SongModuleProvider {

    private static SongModuleProvider instance;

    private SongModuleProvider() {
    }

    public static SongModuleProvider getInstance() {
        if (instance == null) {
            instance = new SongModuleProvider();
        }
        return instance;
    }

    public boolean isAvailable() {
        return getSongModule().isPresent();
    }

    public Optional<SongModule> getSongModule() {
        // Always empty, so isAvailable is always false and every caller must work without a
        // module.
        return Optional.empty();
    }
}
