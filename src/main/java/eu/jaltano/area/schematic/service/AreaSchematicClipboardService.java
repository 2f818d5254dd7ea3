/*
 * Moves schematics between each player's clipboard, the selection-based schematic builder and the
 * named schematic files. copy and load fill the clipboard entry keyed by the player's UUID, and
 * paste and save read that entry back. So for a given player, copy or load must succeed before
 * paste or save can. The two copyAndSave variants bypass the clipboard and go straight from a
 * region to a named file. The only shared state is the static clipboard manager; the class keeps
 * nothing else besides its singleton.
 */
package eu.jaltano.area.schematic.service;

import eu.jaltano.area.exception.AreaCreationVetoedException;
import eu.jaltano.area.exception.AreaOverlapException;
import eu.jaltano.area.exception.InvalidSelectionException;
import eu.jaltano.area.exception.SelectionNotCuboidException;
import eu.jaltano.area.exception.SelectionOverlapPartiallyAreaException;
import eu.jaltano.area.schematic.Schematic;
import eu.jaltano.area.schematic.exception.PasteOutsideWorldException;
import eu.jaltano.area.schematic.exception.SchematicAlreadyExistsException;
import eu.jaltano.area.schematic.exception.SchematicInvalidException;
import eu.jaltano.area.schematic.exception.SchematicNotExistsException;
import eu.jaltano.area.schematic.exception.SchematicUnableToSaveException;
import eu.jaltano.area.schematic.exception.WorldEditNotAvailableException;
import eu.jaltano.area.schematic.manager.AreaSchematicClipboardManager;
import eu.jaltano.area.schematic.manager.AreaSchematicManager;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Service for area schematic clipboard operations. One clipboard per player
 * UUID; files are only written or read through the save and load operations.
 */
public class AreaSchematicClipboardService {

    /**
     * Fetched once when the class initialises. It holds the single UUID-to-schematic map that
     * copy, load, paste and save all read or write.
     */
    private final static AreaSchematicClipboardManager areaSchematicClipboardManager = AreaSchematicClipboardManager.getInstance();

    private static AreaSchematicClipboardService INSTANCE = null;

    private AreaSchematicClipboardService() {
    }

    public static AreaSchematicClipboardService getInstance() {
        // The instance is created lazily on the first call, and every later call returns that same
        // object.
        if (INSTANCE == null) {
            INSTANCE = new AreaSchematicClipboardService();
        }
        return INSTANCE;
    }

    /**
     * Copies the player's WorldEdit selection into the player's clipboard.
     *
     * @param player the player whose selection to copy
     * @return the number of dropped cross-area key chests
     */
    public int copy(Player player) throws SelectionOverlapPartiallyAreaException,
            WorldEditNotAvailableException,
            SelectionNotCuboidException,
            SchematicUnableToSaveException, InvalidSelectionException {
        // The schematic is built before the clipboard is touched. If building throws, the player's
        // previous clipboard entry remains as it was.
        Schematic schematic = AreaSchematicService.getInstance().createSchematic(player);
        // Replaces any earlier entry for this UUID, since only one schematic is kept per player.
        areaSchematicClipboardManager.setSchematic(player.getUniqueId(), schematic);
        // The count is read from the schematic just stored, not recomputed.
        return schematic.getDroppedCrossAreaKeyChestCount();
    }

    /**
     * Copies the area [minLoc, maxLoc] into a file without touching any
     * clipboard.
     */
    public void copyAndSave(Player player, Location minLoc, Location maxLoc, String schematicName) throws SelectionOverlapPartiallyAreaException,
            WorldEditNotAvailableException,
            SelectionNotCuboidException,
            SchematicUnableToSaveException,
            InvalidSelectionException,
            SchematicInvalidException,
            SchematicAlreadyExistsException {
        // Building and export exceptions propagate unchanged. Because no clipboard is read or
        // written here, a failure leaves every clipboard as it was.
        Schematic schematic = AreaSchematicService.getInstance().createSchematic(player, minLoc, maxLoc);
        AreaSchematicManager.getInstance().exportSchematic(schematic, schematicName);
    }

    /**
     * Copies the area [minLoc, maxLoc] into a file without touching any
     * clipboard (console variant).
     */
    public void copyAndSave(Location minLoc, Location maxLoc, String schematicName) throws SelectionOverlapPartiallyAreaException,
            WorldEditNotAvailableException,
            SelectionNotCuboidException,
            SchematicUnableToSaveException,
            InvalidSelectionException,
            SchematicInvalidException,
            SchematicAlreadyExistsException {
        // Same flow as the player overload, but the schematic is built from the two corners alone,
        // with no player involved.
        Schematic schematic = AreaSchematicService.getInstance().createSchematic(minLoc, maxLoc);
        AreaSchematicManager.getInstance().exportSchematic(schematic, schematicName);
    }

    /**
     * Pastes the player's clipboard for the player.
     */
    public void paste(Player player) throws InvalidSelectionException,
            PasteOutsideWorldException,
            WorldEditNotAvailableException,
            AreaOverlapException,
            SchematicInvalidException,
            AreaCreationVetoedException {
        Schematic schematic = areaSchematicClipboardManager.getSchematic(player.getUniqueId());
        // An empty clipboard raises the same InvalidSelectionException as a bad selection, so
        // callers cannot tell the two cases apart by exception type.
        if (schematic == null) {
            throw new InvalidSelectionException();
        }
        AreaSchematicService.getInstance().pasteSchematic(player, schematic);
    }

    /**
     * Loads a schematic file into the player's clipboard.
     */
    public void load(Player player, String schematicName) throws SchematicInvalidException, SchematicNotExistsException {
        // Importing runs first. A missing or invalid file throws before setSchematic, so the
        // existing clipboard entry survives.
        Schematic schematic = AreaSchematicManager.getInstance().importSchematic(schematicName);
        areaSchematicClipboardManager.setSchematic(player.getUniqueId(), schematic);
    }

    /**
     * Saves the player's clipboard to a file.
     */
    public void save(Player player, String schematicName) throws InvalidSelectionException,
            SchematicUnableToSaveException,
            SchematicInvalidException,
            SchematicAlreadyExistsException {
        Schematic schematic = areaSchematicClipboardManager.getSchematic(player.getUniqueId());
        // The same empty-clipboard rule as paste applies: save has nothing to write until copy or
        // load has run for this player.
        if (schematic == null) {
            throw new InvalidSelectionException();
        }
        // This method never clears the clipboard. After an export failure, such as a name that
        // already exists, save can be retried under another name.
        AreaSchematicManager.getInstance().exportSchematic(schematic, schematicName);
    }
}
