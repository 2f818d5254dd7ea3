package eu.jaltano.component.emancipationgrid.renderer;

import eu.jaltano.common.items.LasersColor;
import eu.jaltano.component.emancipationgrid.EmancipationGrid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.util.Vector;

/**
 * Animated, multi-colour idle visualisation of an Emancipation Grid.
 * One instance per grid. The renderer drives a moving composition of axis-aligned
 * lines crawling across the grid's AABB:
 *
 * <ul>
 *   <li>Line count is dynamic: {@code max(K, min(MAX_POOL_SIZE, longestExtent / 2))},
 *       so a 16×16×4 wall gets 8 lines.</li>
 *   <li>Colours are drawn round-robin from an <i>active palette</i> recomputed every
 *       tick from the grid's enable flags. RED is only included when the grid
 *       actually affects the player (death or teleportation behaviour).</li>
 *   <li>Each line follows a three-phase lifecycle (EXPAND → MOVE → SHRINK) backed by a
 *       single {@link org.bukkit.entity.BlockDisplay} (see {@link AnimatedLine}).</li>
 *   <li>Travel direction is an AABB axis (X/Y/Z), picked round-robin per line among
 *       the non-flat axes (size greater than 1), falling back to X if the AABB is a
 *       single block. Direction (forward vs backward) is randomised per line.</li>
 * </ul>
 *
 * <p>Dead lines are replaced by fresh ones each tick. {@link #stop()} despawns every
 * line.
 */
public final class EmancipationGridRenderer {

    /** Visible line cross-section in blocks. */
    private static final double LINE_THICKNESS = 0.1;

    /** Target line travel velocity in blocks per tick (= 8 blocks/second). */
    private static final double TARGET_VELOCITY = 0.4;

    /** Expand phase length, ticks. Fixed — only the MOVE phase stretches to honour
     *  {@link #TARGET_VELOCITY} across long travels. */
    private static final int EXPAND_TICKS = 4;

    /** Shrink phase length, ticks. Fixed. */
    private static final int SHRINK_TICKS = 4;

    /** Hard cap on a single line's max length. Keeps lines readable as crawling
     *  tokens rather than long ribbons. */
    private static final double MAX_LINE_LENGTH = 4.0;

    /** Hard cap on pool size — bounds entity count regardless of AABB size. */
    private static final int MAX_POOL_SIZE = 8;

    /** Three-colour composition in priority order: red for player-affecting grids,
     *  magenta for cube destruction, blue for portal destruction. */
    private static final LasersColor[] FIXED_PALETTE_ORDER = {
        LasersColor.RED,
        LasersColor.MAGENTA,
        LasersColor.BLUE
    };

    private final EmancipationGrid grid;
    private final List<AnimatedLine> lines = new ArrayList<>();
    private final Random random = new Random();

    /** True between {@link #start()} and {@link #stop()}. */
    private boolean active = false;

    /** Round-robin counter. Wraps freely; colour and travel axis are picked with
     *  {@code nextLineIndex % size}. */
    private int nextLineIndex = 0;

    public EmancipationGridRenderer(EmancipationGrid grid) {
        this.grid = grid;
    }

    /** Activates the renderer and starts filling the line pool. Idempotent. */
    public void start() {
        this.active = true;
        this.nextLineIndex = 0;
    }

    /** Despawns every line and deactivates. Idempotent. */
    public void stop() {
        this.active = false;
        for (AnimatedLine line : lines) line.despawn();
        lines.clear();
    }

    /** Per-tick driver: advances every line, drops dead ones and spawns new lines
     *  up to the cap. */
    public void tick() {
        // While inactive, no lines are advanced or spawned; stop() has already despawned them.
        if (!active) return;

        for (Iterator<AnimatedLine> it = lines.iterator(); it.hasNext(); ) {
            AnimatedLine line = it.next();
            line.tick();
            // Dead lines are removed through the iterator, so the list is not modified
            // mid-iteration.
            if (line.isDead()) it.remove();
        }

        // (Re)compute palette + cap each tick so toggled grid flags take effect.
        List<LasersColor> palette = activePalette();
        // If every flag is off, no new lines spawn. Lines already alive still finish their
        // lifecycle, because the loop above ran first.
        if (palette.isEmpty()) return;

        int cap = computeCap(palette.size());
        // This refills the pool to the cap within the same tick. Lines spawned in a batch start
        // together, but they desynchronise later because moveTicks differs by axis.
        while (lines.size() < cap) {
            AnimatedLine newLine = spawnLine(nextLineIndex, palette);
            // The index advances even when spawning fails, so the next attempt rotates to another
            // colour and axis.
            nextLineIndex++;
            // A null line means the world is unavailable. The loop stops there, otherwise it would
            // spin forever.
            if (newLine == null) break;
            lines.add(newLine);
        }
    }

    /**
     * Returns a snapshot of the {@link org.bukkit.entity.BlockDisplay}
     * entity UUIDs currently managed by this renderer.
     */
    public Collection<UUID> getLineDisplayUuids() {
        // Lines whose entity was never created are left out. The returned set is a copy,
        // unaffected by later ticks.
        Set<UUID> uuids = new HashSet<>(lines.size());
        for (AnimatedLine line : lines) {
            UUID uuid = line.getEntityUuid();
            if (uuid != null) {
                uuids.add(uuid);
            }
        }
        return Collections.unmodifiableSet(uuids);
    }

    /** Returns the colours the grid currently uses, in fixed red→magenta→blue order.
     *  Empty only if every flag is off. */
    private List<LasersColor> activePalette() {
        List<LasersColor> palette = new ArrayList<>(FIXED_PALETTE_ORDER.length);
        // RED stands for both death and teleport behaviour, so the palette never holds more than
        // three entries.
        boolean playerAffecting = grid.isDeath() || grid.isTeleportToAreaSpawn();
        if (playerAffecting) palette.add(LasersColor.RED);
        if (grid.isDestroyCubes()) palette.add(LasersColor.MAGENTA);
        if (grid.isDestroyPortals()) palette.add(LasersColor.BLUE);
        return palette;
    }

    /** Maps colour to the matching {@code *_STAINED_GLASS} material; any other colour
     *  falls back to white. */
    private static Material stainedGlassFor(LasersColor colour) {
        return switch (colour) {
            case RED -> Material.RED_STAINED_GLASS;
            case MAGENTA -> Material.MAGENTA_STAINED_GLASS;
            case BLUE -> Material.BLUE_STAINED_GLASS;
            default -> Material.WHITE_STAINED_GLASS;
        };
    }

    /** Per-grid line cap: half the largest axis length (rounded down), capped at
     *  {@link #MAX_POOL_SIZE} so very large grids don't spawn a flood of entities,
     *  but never fewer than one line per active colour. */
    private int computeCap(int kColours) {
        Vector v = grid.getVectorFromMinToMax();
        // The vector spans min to max corner blocks inclusively, hence the +1. For example, v =
        // (15, 15, 3) gives 16, a bonus of 8, and a cap of max(k, 8).
        int longestExtent = 1
            + Math.max(Math.abs(v.getBlockX()),
                Math.max(Math.abs(v.getBlockY()), Math.abs(v.getBlockZ())));
        int bonus = longestExtent / 2;
        // The colour count wins over MAX_POOL_SIZE, so each active colour gets at least one line
        // even on tiny grids. For a 2×1×1 grid with three colours, the bonus is 1 and the cap is
        // 3.
        return Math.max(kColours, Math.min(MAX_POOL_SIZE, bonus));
    }

    /** Builds a fresh line for the given pool index. Picks an AABB-axis travel
     *  direction, a random spawn point on that axis's start face, and a maxLen of
     *  50% of the travel range (capped at {@link #MAX_LINE_LENGTH}). Returns null if
     *  the grid's world is not available. */
    private AnimatedLine spawnLine(int lineIndex, List<LasersColor> palette) {
        Location aabbMinLoc = grid.getAabbMinLocation();
        // This is the only case in which spawnLine returns null for lack of a world; the caller
        // treats null as "stop spawning this tick".
        if (aabbMinLoc.getWorld() == null) return null;

        Vector v = grid.getVectorFromMinToMax();
        int minX = aabbMinLoc.getBlockX();
        int minY = aabbMinLoc.getBlockY();
        int minZ = aabbMinLoc.getBlockZ();
        int sizeX = Math.abs(v.getBlockX()) + 1;
        int sizeY = Math.abs(v.getBlockY()) + 1;
        int sizeZ = Math.abs(v.getBlockZ()) + 1;

        // Pick an AABB axis: only non-flat axes (size >= 2) are candidates, so lines
        // never collapse into a zero-length travel.
        List<Axis> nonFlat = new ArrayList<>(3);
        if (sizeX > 1) nonFlat.add(Axis.X);
        if (sizeY > 1) nonFlat.add(Axis.Y);
        if (sizeZ > 1) nonFlat.add(Axis.Z);
        // With a single-block AABB, sizeX is 1, so the line crosses one block with maxLength 0.5.
        if (nonFlat.isEmpty()) nonFlat.add(Axis.X); // single-block AABB fallback

        // Because the same lineIndex also selects the colour, the pairing of colours with axes
        // repeats when the palette size and the axis count share a factor.
        Axis moveAxis = nonFlat.get(lineIndex % nonFlat.size());
        int trajetBlocks = switch (moveAxis) {
            case X -> sizeX;
            case Y -> sizeY;
            case Z -> sizeZ;
        };
        // The travel distance is the full block span, including both end blocks, because spawn
        // points sit on the outer faces.
        double trajetTotal = trajetBlocks;

        // Default length is half the travel range. The 0.05 floor protects against
        // degenerate near-zero travel ranges that would otherwise produce a
        // never-appearing line.
        double maxLength = Math.min(0.5 * trajetTotal, MAX_LINE_LENGTH);
        // This branch is reached only when the travel is below 0.1 blocks.
        if (maxLength < 0.05) maxLength = trajetTotal;

        // This keeps the speed near 0.4 blocks per tick. For example, trajet 16 with maxLen 4
        // gives 12 / 0.4 = 30 ticks, and trajet 3 with maxLen 1.5 gives ceil(3.75) = 4 ticks.
        int moveTicks = Math.max(1, (int) Math.ceil((trajetTotal - maxLength) / TARGET_VELOCITY));

        // Random forward/backward direction: forward lines emerge from the min face
        // and march towards increasing coordinates, backward lines emerge from the
        // max face.
        boolean forward = random.nextBoolean();

        Vector moveDir;
        double spawnX;
        double spawnY;
        double spawnZ;

        switch (moveAxis) {
            case X -> {
                // Travel along X: spawn on the YZ face at min or max X.
                moveDir = forward ? moveAxis.unitVectorForward() : moveAxis.unitVectorBackward();
                // The max face is at minX + sizeX, the outer edge of the last block, so a backward
                // line travelling trajetTotal ends exactly on the min face.
                spawnX = forward ? minX : (minX + sizeX);
                // The cross-axis coordinates are uniform across the whole face, from the block's
                // min corner up to the outer edge.
                spawnY = minY + (random.nextDouble() * sizeY);
                spawnZ = minZ + (random.nextDouble() * sizeZ);
            }
            case Y -> {
                moveDir = forward ? moveAxis.unitVectorForward() : moveAxis.unitVectorBackward();
                spawnX = minX + (random.nextDouble() * sizeX);
                spawnY = forward ? minY : (minY + sizeY);
                spawnZ = minZ + (random.nextDouble() * sizeZ);
            }
            case Z -> {
                moveDir = forward ? moveAxis.unitVectorForward() : moveAxis.unitVectorBackward();
                spawnX = minX + (random.nextDouble() * sizeX);
                spawnY = minY + (random.nextDouble() * sizeY);
                spawnZ = forward ? minZ : (minZ + sizeZ);
            }
            default -> {
                return null;
            }
        }

        Vector spawnPoint = new Vector(spawnX, spawnY, spawnZ);

        // The colour comes from the palette passed in, so a flag toggled mid-tick only affects
        // lines spawned on later ticks.
        LasersColor colour = palette.get(lineIndex % palette.size());
        Material material = stainedGlassFor(colour);

        return new AnimatedLine(aabbMinLoc.getWorld(), material, spawnPoint, moveDir,
            maxLength, LINE_THICKNESS, trajetTotal,
            EXPAND_TICKS, moveTicks, SHRINK_TICKS);
    }

    /** AABB-aligned travel axis. The vectors are unit steps along each axis in the
     *  forward and backward direction. */
    private enum Axis {
        X(new Vector( 1, 0, 0), new Vector(-1, 0, 0)),
        Y(new Vector( 0, 1, 0), new Vector( 0, -1, 0)),
        Z(new Vector( 0, 0, 1), new Vector( 0, 0, -1));

        private final Vector forward;
        private final Vector backward;

        Axis(Vector forward, Vector backward) {
            this.forward = forward;
            this.backward = backward;
        }

        /**
         * Copies are returned because AnimatedLine and callers mutate Bukkit vectors in place;
         * handing out the shared instance would corrupt the enum constant.
         */
        Vector unitVectorForward() { return forward.clone(); }

        Vector unitVectorBackward() { return backward.clone(); }
    }
}
