/*
 * Builds a box component whose effects run on a timer while it is active. Activation starts the
 * renderer and schedules one Bukkit task that runs every tick. The task first advances the
 * renderer, then applies the effects to landed cubes and to the area's active players who stand
 * inside. Whether something is inside is decided per block axis, between the component location
 * and that location plus the vector, in either direction and only in the same world. Deactivation
 * and deletion cancel the task and stop the renderer before the superclass runs. The detection
 * settings meet the IDetectionComponent contract.
 */
package eu.jaltano.component.emancipationgrid;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.Area;
import eu.jaltano.area.service.area.AreaPlayerComputingService;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.component.AComponent;
import eu.jaltano.component.DetectionMode;
import eu.jaltano.component.DetectionSettings;
import eu.jaltano.component.IDetectionComponent;
import eu.jaltano.component.common.LaserReceptionResult;
import eu.jaltano.component.cubedistributor.CubeManager;
import eu.jaltano.component.emancipationgrid.renderer.EmancipationGridRenderer;
import eu.jaltano.component.portal.PortalController;
import eu.jaltano.laser.LaserParticle;
import eu.jaltano.player.LEPlayers;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

/**
 * A box of blocks, from the component's location to that location plus a vector, with effects on
 * what crosses it: destroying cubes or portals, killing players or sending them to the area's
 * spawn. While activated, its renderer draws moving lines in it and its effects act, every tick.
 * Lasers pass through.
 */
public class EmancipationGrid extends AComponent implements IDetectionComponent {

    /**
     * Its parts may be negative, because spans() orders the two ends of each axis. For example, a
     * vector x of -2 from block x 10 covers x 8 to 10.
     */
    private final Vector vectorFromMinToMax;
    private final DetectionSettings detectionSettings;
    private final boolean destroyCubes;
    private final boolean destroyPortals;
    private final boolean death;
    private final boolean teleportToAreaSpawn;
    private final EmancipationGridRenderer renderer = new EmancipationGridRenderer(this);
    /**
     * Non-null only from the first activation until stopRendering. Because activateComponent
     * checks it, a second activation never schedules a second task.
     */
    private BukkitTask renderTask;

    public EmancipationGrid(Area area, int componentId, Location location, Vector vectorFromMinToMax, int min,
            int max, DetectionMode detectionMode, boolean destroyCubes, boolean destroyPortals, boolean death,
            boolean teleportToAreaSpawn) {
        super(area, componentId, location, ComponentType.EMANCIPATION_GRID);
        this.vectorFromMinToMax = vectorFromMinToMax;
        this.detectionSettings = new DetectionSettings(detectionMode, min, max);
        this.destroyCubes = destroyCubes;
        this.destroyPortals = destroyPortals;
        this.death = death;
        this.teleportToAreaSpawn = teleportToAreaSpawn;
    }

    @Override
    public DetectionSettings getDetectionSettings() {
        return detectionSettings;
    }

    /**
     * From the minimum corner block to the maximum one, both included.
     */
    public Vector getVectorFromMinToMax() {
        // Returns a copy, so a caller that changes it does not reshape the grid.
        return vectorFromMinToMax.clone();
    }

    public Location getAabbMinLocation() {
        return componentLocation.clone();
    }

    public boolean isDestroyCubes() {
        return destroyCubes;
    }

    public boolean isDestroyPortals() {
        return destroyPortals;
    }

    public boolean isDeath() {
        return death;
    }

    public boolean isTeleportToAreaSpawn() {
        return teleportToAreaSpawn;
    }

    /**
     * Whether crossing the grid does something to players.
     */
    public boolean hasPlayerAffectingEffect() {
        return death || teleportToAreaSpawn;
    }

    /**
     * Whether the location's block is one of the grid's blocks.
     */
    public boolean aabbContains(Location location) {
        // A location in another world is never inside, even with matching coordinates. Each axis
        // compares block coordinates, so x 10.7 counts as block 10.
        return Objects.equals(location.getWorld(), componentLocation.getWorld())
                && spans(componentLocation.getBlockX(), vectorFromMinToMax.getBlockX(), location.getBlockX())
                && spans(componentLocation.getBlockY(), vectorFromMinToMax.getBlockY(), location.getBlockY())
                && spans(componentLocation.getBlockZ(), vectorFromMinToMax.getBlockZ(), location.getBlockZ());
    }

    private static boolean spans(int min, int extent, int value) {
        // Accepts value between min and min plus extent, in either order, both ends included. For
        // example, min 5 and extent 3 give 5 to 8, so 8 is in and 9 is out. Extent -3 gives 2 to
        // 5, and extent 0 gives the single block 5.
        return value >= Math.min(min, min + extent) && value <= Math.max(min, min + extent);
    }

    @Override
    public void activateComponent() {
        super.activateComponent();
        // renderer.start() runs on every activation, while the task below is created only when
        // none is running.
        renderer.start();
        if (renderTask == null) {
            // The first run comes after one tick, then one every tick. Drawing comes before the
            // effects in each run.
            renderTask = Bukkit.getScheduler().runTaskTimer(JaltaNoPlugin.getInstance(), () -> {
                renderer.tick();
                applyEffects();
            }, 1L, 1L);
        }
    }

    /**
     * Acts on what is in the grid: the cubes lying there, and the players playing the area who
     * stand there, with the cubes they hold and the portals they opened.
     */
    private void applyEffects() {
        if (destroyCubes) {
            // Only landed cubes are removed in this step. A cube held by a player is removed in
            // the player loop below, when that player is inside.
            CubeManager.getInstance().getCubes().stream()
                    .filter(cube -> cube.isLanded() && aabbContains(cube.getLocation()))
                    .forEach(CubeManager.getInstance()::remove);
        }
        // Read once per run. When the area has no checkpoint, nobody is teleported, but death
        // still applies.
        Location checkpoint = area.getAreaCheckpointLocation();
        // Only players that the area counts as active are affected. Other players crossing the box
        // are left alone.
        for (Player player : AreaPlayerComputingService.getInstance().getActivePlayers(area.getAreaId())) {
            if (!aabbContains(player.getLocation())) {
                continue;
            }
            if (destroyCubes) {
                CubeManager.getInstance().findHeldBy(player.getUniqueId()).ifPresent(CubeManager.getInstance()::remove);
            }
            if (destroyPortals) {
                PortalController.destroyAllPlayerPortals(player.getUniqueId());
            }
            if (teleportToAreaSpawn && checkpoint != null) {
                // Teleports to a copy, so the target cannot change the area's checkpoint.
                LEPlayers.getInstance().findLEPlayer(player).teleportToNearestSafeLocation(checkpoint.clone());
            }
            if (death) {
                // Runs after the teleport, so a grid with both flags moves the player and then
                // kills them.
                player.setHealth(0);
            }
        }
    }

    @Override
    public void deactivateComponent() {
        // The task and the renderer stop before the superclass deactivates, so no tick applies
        // effects during or after deactivation.
        stopRendering();
        super.deactivateComponent();
    }

    @Override
    public void deleteComponent() {
        // Deleting stops the task too, so no scheduled run outlives the component.
        stopRendering();
        super.deleteComponent();
    }

    private void stopRendering() {
        // Clearing the field lets a later activation schedule a fresh task. renderer.stop() runs
        // even when no task was running.
        if (renderTask != null) {
            renderTask.cancel();
            renderTask = null;
        }
        renderer.stop();
    }

    @Override
    public LaserReceptionResult receiveLaser(LaserParticle laserParticle) {
        // The second flag is the one LaserReceiver sets from its let-pass setting. It is fixed at
        // true here, and the first stays false as in LaserReceiver.
        return new LaserReceptionResult(false, true);
    }
}
