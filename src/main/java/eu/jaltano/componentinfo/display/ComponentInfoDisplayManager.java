/*
 * Keeps one client-side MapEngine map display for each player UUID. show builds a one-block
 * display at the target's block, turned opposite to the player's facing. It replaces the player's
 * previous display and despawns it, then spawns the new one for that player only and fills the
 * whole map with the target's laser colour.
 */
package eu.jaltano.componentinfo.display;

import de.pianoman911.mapengine.api.MapEngineApi;
import de.pianoman911.mapengine.api.clientside.IMapDisplay;
import de.pianoman911.mapengine.api.drawing.IDrawingSpace;

import eu.jaltano.componentinfo.ComponentInfoTargetData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.entity.Player;
import org.bukkit.util.BlockVector;

/**
 * Shows a player the laser colour of an info target through MapEngine: a map of that colour at
 * the target, facing the player, in place of the one shown before.
 */
public final class ComponentInfoDisplayManager {

    private static ComponentInfoDisplayManager instance;

    /**
     * Side of the map canvas in pixels; the fill below covers all of it.
     */
    private static final int MAP_SIZE = 128;
    /**
     * Full alpha byte, OR-ed into the RGB value so the fill is opaque.
     */
    private static final int OPAQUE = 0xFF000000;

    /**
     * Entries are only replaced here, never removed.
     */
    private final Map<UUID, IMapDisplay> displays = new HashMap<>();

    private ComponentInfoDisplayManager() {
    }

    public static ComponentInfoDisplayManager getInstance() {
        if (instance == null) {
            instance = new ComponentInfoDisplayManager();
        }
        return instance;
    }

    public void show(Player player, ComponentInfoTargetData target) {
        // Looked up from Bukkit's services manager on every call.
        MapEngineApi mapEngine = Bukkit.getServicesManager().load(MapEngineApi.class);
        BlockVector block = new BlockVector(target.location().toVector());
        // Using the same block for both corners gives a single-map display; the opposite face
        // turns it toward the player.
        IMapDisplay display = mapEngine.displayProvider().createBasic(block, block, player.getFacing().getOppositeFace());
        IMapDisplay previous = displays.put(player.getUniqueId(), display);
        if (previous != null) {
            previous.despawn(player);
        }
        display.spawn(player);
        IDrawingSpace drawing = mapEngine.pipeline().createDrawingSpace(display);
        drawing.ctx().addReceiver(player);
        // Takes the DyeColor constant with the same name as the laser colour. The target must have
        // a non-null laserColor whose name matches a DyeColor, or valueOf throws.
        int rgb = DyeColor.valueOf(target.laserColor().name()).getColor().asRGB();
        drawing.rect(0, 0, MAP_SIZE, MAP_SIZE, OPAQUE | rgb);
        drawing.flush();
    }
}
