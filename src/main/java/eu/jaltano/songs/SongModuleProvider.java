package eu.jaltano.songs;

import java.util.Optional;

/**
 * Gives the song module when one is installed. This build ships none, so music blocks stay
 * silent.
 */
public final class SongModuleProvider {

    private static final SongModuleProvider INSTANCE = new SongModuleProvider();

    private SongModuleProvider() {
    }

    public static SongModuleProvider getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return getSongModule().isPresent();
    }

    public Optional<SongModule> getSongModule() {
        return Optional.empty();
    }
}
