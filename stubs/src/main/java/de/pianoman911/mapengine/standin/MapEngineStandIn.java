// Stand-in for the MapEngine plug-in (not the real one): offers MapEngineApi and logs what is shown.
package de.pianoman911.mapengine.standin;

import de.pianoman911.mapengine.api.MapEngineApi;
import de.pianoman911.mapengine.api.clientside.IDisplayProvider;
import de.pianoman911.mapengine.api.clientside.IMapDisplay;
import de.pianoman911.mapengine.api.drawing.IDrawingSpace;
import de.pianoman911.mapengine.api.pipeline.IPipelineContext;
import de.pianoman911.mapengine.api.pipeline.IPipelineProvider;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.BlockVector;

/**
 * Nothing is drawn in a world here: each display spawned or removed and each flush is logged,
 * e.g. {@code [INFO] [MapEngine] Display 5 61 8 facing SOUTH drawn for [Alice]: rect 0 0 128x128 #ffb02e26}.
 */
public final class MapEngineStandIn extends JavaPlugin implements MapEngineApi, IDisplayProvider, IPipelineProvider {

    @Override
    public void onEnable() {
        getServer().getServicesManager().register(MapEngineApi.class, this, this, ServicePriority.Normal);
    }

    @Override
    public IDisplayProvider displayProvider() {
        return this;
    }

    @Override
    public IPipelineProvider pipeline() {
        return this;
    }

    @Override
    public IMapDisplay createBasic(BlockVector a, BlockVector b, BlockFace direction) {
        String name = "Display " + a.getBlockX() + " " + a.getBlockY() + " " + a.getBlockZ()
                + (a.equals(b) ? "" : " to " + b.getBlockX() + " " + b.getBlockY() + " " + b.getBlockZ()) + " facing " + direction;
        return new IMapDisplay() {
            @Override
            public void spawn(Player player) {
                getLogger().info(name + " shown to " + player.getName());
            }

            @Override
            public void despawn(Player player) {
                getLogger().info(name + " removed for " + player.getName());
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    @Override
    public IDrawingSpace createDrawingSpace(IMapDisplay display) {
        List<String> receivers = new ArrayList<>();
        List<String> drawn = new ArrayList<>();
        IPipelineContext context = player -> receivers.add(player.getName());
        return new IDrawingSpace() {
            @Override
            public IPipelineContext ctx() {
                return context;
            }

            @Override
            public void rect(int x, int y, int width, int height, int color) {
                drawn.add("rect " + x + " " + y + " " + width + "x" + height + " #" + Integer.toHexString(color));
            }

            @Override
            public void flush() {
                getLogger().info(display + " drawn for " + receivers + ": " + String.join(", ", drawn));
            }
        };
    }
}
