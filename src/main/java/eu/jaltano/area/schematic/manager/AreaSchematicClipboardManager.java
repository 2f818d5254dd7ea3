package eu.jaltano.area.schematic.manager;

import eu.jaltano.area.schematic.Schematic;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The schematic each player copied or loaded last, by player UUID; kept in memory only.
 */
public final class AreaSchematicClipboardManager {

    private static AreaSchematicClipboardManager instance;

    /**
     * One entry per player. A new copy or load replaces the previous one.
     */
    private final Map<UUID, Schematic> schematics = new HashMap<>();

    private AreaSchematicClipboardManager() {
    }

    public static AreaSchematicClipboardManager getInstance() {
        if (instance == null) {
            instance = new AreaSchematicClipboardManager();
        }
        return instance;
    }

    public void setSchematic(UUID playerUUID, Schematic schematic) {
        schematics.put(playerUUID, schematic);
    }

    /**
     * The player's schematic, or null when the player has none.
     */
    public Schematic getSchematic(UUID playerUUID) {
        return schematics.get(playerUUID);
    }
}
