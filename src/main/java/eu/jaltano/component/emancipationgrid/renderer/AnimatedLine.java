package eu.jaltano.component.emancipationgrid.renderer;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Display;
import org.bukkit.util.Transformation;
import org.bukkit.util.Vector;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * One animated line with a three-phase expand → move → shrink lifecycle, backed by a
 * single {@link BlockDisplay} entity. Emancipation-grid lines travel along an AABB axis
 * (X/Y/Z). Axis and direction are chosen in the owning {@link EmancipationGridRenderer};
 * this class simply receives the spawn point and move direction and is otherwise
 * oblivious to the grid underneath.
 *
 * <p>Phases:
 * <ol>
 *   <li><b>EXPAND</b> — {@code expandTicks} ticks. Trailing end pinned at spawn; leading
 *       end grows from spawn by {@code curLen = maxLen * (t / expandTicks)}. Entity
 *       scale = {@code (thickness, curLen, thickness)}.</li>
 *   <li><b>MOVE</b> — {@code moveTicks} ticks. Length fixed at {@code maxLen}; line
 *       translates along unit direction by {@code (trajetTotal - maxLen) * (t /
 *       moveTicks)}.</li>
 *   <li><b>SHRINK</b> — {@code shrinkTicks} ticks. Length = {@code maxLen * (1 -
 *       t / shrinkTicks)}; leading end pinned at the far face, trailing end
 *       chases. At {@code t == shrinkTicks} the entity is despawned and {@link #isDead()}
 *       returns true.</li>
 * </ol>
 *
 * <p>The block material is fixed for the line's whole life. Brightness is forced to 15
 * block / 15 sky so lines stay visible even in caves.
 */
final class AnimatedLine {

    /** Floor on current line length — avoids invisible zero-size display entities. */
    private static final float MIN_RENDER_LENGTH = 0.01F;

    enum Phase { EXPAND, MOVE, SHRINK }

    private final World world;
    private final Material material;
    /** Spawn point in world coordinates (on the start face). */
    private final Vector spawnPoint;
    /** Unit direction of travel. */
    private final Vector moveDir;
    private final double maxLength;
    private final double thickness;
    private final double trajetTotal;
    private final int expandTicks;
    private final int moveTicks;
    private final int shrinkTicks;

    private final Quaternionf rotation;

    private BlockDisplay entity;
    private Phase phase = Phase.EXPAND;
    private int ticksInPhase = 0;
    private boolean dead = false;

    AnimatedLine(World world,
                 Material material,
                 Vector spawnPoint,
                 Vector moveDir,
                 double maxLength,
                 double thickness,
                 double trajetTotal,
                 int expandTicks,
                 int moveTicks,
                 int shrinkTicks) {
        this.world = world;
        this.material = material;
        this.spawnPoint = spawnPoint.clone();
        this.moveDir = moveDir.clone().normalize();
        this.maxLength = maxLength;
        this.thickness = thickness;
        this.trajetTotal = trajetTotal;
        this.expandTicks = Math.max(1, expandTicks);
        this.moveTicks = Math.max(1, moveTicks);
        this.shrinkTicks = Math.max(1, shrinkTicks);

        this.rotation = computeYToDirectionRotation(this.moveDir);
        spawnEntity();
    }

    private void spawnEntity() {
        Location loc = new Location(world, spawnPoint.getX(), spawnPoint.getY(), spawnPoint.getZ());
        this.entity = world.spawn(loc, BlockDisplay.class, ent -> {
            ent.addScoreboardTag("jaltano-emancipation-grid-line");
            ent.setBlock(material.createBlockData());
            ent.setBrightness(new Display.Brightness(15, 15));
            ent.setTransformation(new Transformation(
                new Vector3f(),
                new Quaternionf(),
                new Vector3f(MIN_RENDER_LENGTH, MIN_RENDER_LENGTH, MIN_RENDER_LENGTH),
                new Quaternionf()
            ));
        });
    }

    /** Advances one tick of the animation. Updates the entity's transform for this tick. */
    void tick() {
        // A line already marked dead does nothing more, so the renderer can tick it again safely
        // before removing it.
        if (dead) return;
        // If something outside this class removed the display entity, the line marks itself dead
        // so the renderer drops it and spawns a replacement.
        if (entity == null || entity.isDead()) {
            dead = true;
            return;
        }
        // The counter is incremented before the phase check, so a phase of n ticks renders its
        // values for t = 1..n-1 and then t = 0 of the next phase. EXPAND therefore never draws the
        // full length itself; MOVE at t = 0 draws it.
        ticksInPhase++;

        switch (phase) {
            case EXPAND -> {
                // On a phase change the counter resets to 0 and the transform below is still
                // written this tick. This keeps the line continuous: MOVE at t = 0 has the same
                // ends that EXPAND would have at t = expandTicks.
                if (ticksInPhase >= expandTicks) {
                    phase = Phase.MOVE;
                    ticksInPhase = 0;
                }
            }
            case MOVE -> {
                if (ticksInPhase >= moveTicks) {
                    phase = Phase.SHRINK;
                    ticksInPhase = 0;
                }
            }
            case SHRINK -> {
                // The entity is removed here, and no transform is written for the final SHRINK
                // tick.
                if (ticksInPhase >= shrinkTicks) {
                    dead = true;
                    despawn();
                    return;
                }
            }
        }

        updateTransform();
    }

    /** Writes the entity's position + scale based on the current phase + ticksInPhase. */
    private void updateTransform() {
        // All three phases derive both ends from spawnPoint, moveDir and trajetTotal. As a result,
        // the line never strays off the spawn-to-terminus segment.
        double curLen;
        Vector startEnd;   // trailing end (the one that doesn't move during EXPAND)
        Vector endSide;    // leading end

        switch (phase) {
            case EXPAND -> {
                curLen = maxLength * ((double) ticksInPhase / expandTicks);
                startEnd = spawnPoint;
                endSide = spawnPoint.clone().add(moveDir.clone().multiply(curLen));
            }
            case MOVE -> {
                curLen = maxLength;
                double travelFraction = (double) ticksInPhase / moveTicks;
                // The trailing end travels trajetTotal - maxLength, so at the end of MOVE the
                // leading end sits exactly at trajetTotal. For example, with trajet 16 and maxLen
                // 4, the trailing end moves 12 blocks.
                double moveDistance = (trajetTotal - maxLength) * travelFraction;
                startEnd = spawnPoint.clone().add(moveDir.clone().multiply(moveDistance));
                endSide = spawnPoint.clone().add(moveDir.clone().multiply(moveDistance + maxLength));
            }
            case SHRINK -> {
                // SHRINK ends where MOVE left off: at t = 0 the trailing end is at trajetTotal -
                // maxLength, matching the last MOVE frame.
                curLen = maxLength * (1.0 - (double) ticksInPhase / shrinkTicks);
                // Leading end pinned at the far face.
                Vector terminus = spawnPoint.clone().add(moveDir.clone().multiply(trajetTotal));
                endSide = terminus;
                startEnd = terminus.clone().subtract(moveDir.clone().multiply(curLen));
            }
            default -> { return; }
        }

        // The entity's location is placed at the midpoint of the two ends. The translation below
        // then offsets the model so that it is centred on that point.
        if (curLen < MIN_RENDER_LENGTH) curLen = MIN_RENDER_LENGTH;

        Vector centre = startEnd.clone().add(endSide).multiply(0.5);

        // BlockDisplay's transformation rotates AROUND the entity's location, and the
        // block model hangs off +X/+Y/+Z from that anchor. Compensate by translating
        // in the BlockDisplay's rotated local frame so the cube centres on the entity
        // location.
        float sx = (float) thickness;
        float sy = (float) curLen;
        float sz = (float) thickness;

        Vector3f scaledCenterInScaledLocal = new Vector3f(sx / 2f, sy / 2f, sz / 2f);
        // The half-extent vector is rotated by the same quaternion as the model, because the
        // cube's corner sits at the anchor in the rotated frame. Negating it moves the rotated
        // cube's centre onto the entity location.
        Vector3f rotatedCenter = rotation.transform(scaledCenterInScaledLocal);
        Vector3f localTranslation = new Vector3f(
            -rotatedCenter.x,
            -rotatedCenter.y,
            -rotatedCenter.z
        );

        Location target = new Location(world, centre.getX(), centre.getY(), centre.getZ());
        // Both the position and the transformation are rewritten every tick. The order does not
        // matter because the transformation is relative to the entity location.
        entity.teleport(target);
        entity.setTransformation(new Transformation(
            localTranslation,
            new Quaternionf(rotation),
            new Vector3f(sx, sy, sz),
            new Quaternionf()
        ));
    }

    void despawn() {
        // This can be called more than once, first from tick() and then from the renderer's
        // stop(); an entity that is already gone is skipped.
        if (entity != null && !entity.isDead()) {
            entity.remove();
        }
    }

    boolean isDead() {
        return dead;
    }

    /**
     * This returns null only if spawning left no entity.
     */
    UUID getEntityUuid() {
        return entity != null ? entity.getUniqueId() : null;
    }

    /** Computes the rotation that maps the BlockDisplay's local +Y axis onto the
     *  given unit direction. Handles the near-parallel and antiparallel edge cases
     *  explicitly. */
    private static Quaternionf computeYToDirectionRotation(Vector direction) {
        Vector3f dir = new Vector3f(
            (float) direction.getX(),
            (float) direction.getY(),
            (float) direction.getZ()
        );
        float dot = new Vector3f(0f, 1f, 0f).dot(dir);
        // The thresholds catch directions within roughly 0.8° of ±Y. At those directions the cross
        // product below is near zero and cannot be normalised into an axis.
        if (dot > 0.9999f) {
            return new Quaternionf();
        }
        if (dot < -0.9999f) {
            // Any axis perpendicular to Y works for a 180° flip; X is used. For the emitted axis
            // directions, a flip of ±Y gives -Y.
            return new Quaternionf().rotationX((float) Math.PI);
        }
        // Y × dir is perpendicular to both vectors, and acos(dot) is the angle between them, so
        // this rotation carries +Y onto dir.
        Vector3f axis = new Vector3f(0f, 1f, 0f).cross(dir, new Vector3f()).normalize();
        float angle = (float) Math.acos(dot);
        return new Quaternionf().rotationAxis(angle, axis);
    }
}
