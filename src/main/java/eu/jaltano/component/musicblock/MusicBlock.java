package eu.jaltano.component.musicblock;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.component.AArmorStandComponent;
import eu.jaltano.component.ComponentFace;
import eu.jaltano.component.DetectionMode;
import eu.jaltano.component.DetectionSettings;
import eu.jaltano.component.IDetectionComponent;
import eu.jaltano.component.Rotation;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Plays a song to the area's players while its detection condition holds, once or in a loop,
 * perhaps stopping for a player who leaves the area.
 */
public class MusicBlock extends AArmorStandComponent implements IDetectionComponent {

    private final DetectionSettings detectionSettings;
    private final String songFileName;
    private final boolean loop;
    private final boolean stopOnExit;

    public MusicBlock(Area area, int componentId, Location location, ComponentFace face, Rotation rotation, int min,
            int max, String songFileName, boolean loop, boolean stopOnExit, DetectionMode detectionMode) {
        super(area, componentId, location, ComponentType.MUSIC_BLOCK, face, rotation);
        // The detection mode goes first here, although the constructor takes it last. min and max
        // are passed on as given, without checking their order.
        this.detectionSettings = new DetectionSettings(detectionMode, min, max);
        // Stored as given; nothing here checks that the name is non-null or that the file exists.
        this.songFileName = songFileName;
        this.loop = loop;
        this.stopOnExit = stopOnExit;
    }

    @Override
    public DetectionSettings getDetectionSettings() {
        return detectionSettings;
    }

    public String getSongFileName() {
        return songFileName;
    }

    public boolean isLoop() {
        return loop;
    }

    public boolean isStopOnExit() {
        return stopOnExit;
    }

    /**
     * Called when a player enters the block's area. Playing the song to the player is the song
     * module's part, which this build does not have, so nothing is played yet.
     */
    public void onPlayerEnteredArea(Player player) {
    }

    @Override
    protected Material getShownDisplay() {
        return Material.NOTE_BLOCK;
    }
}
