package eu.jaltano.component.rights;

import eu.jaltano.common.items.ComponentType;
import eu.jaltano.component.RotationType;

import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * A right a player may be granted on a single component.
 *
 * <p>
 * Each right has a unique {@link #getBit() bit}. A per-component
 * {@link EditRights} keeps one such bit per set right, so any subset can be
 * modelled.
 * </p>
 *
 * <p>
 * A right only makes sense on certain component types: {@link #ROTATE_H} and
 * {@link #ROTATE_V} apply on mirror supports, laser senders, laser receivers and
 * concentrators, {@link #HANDLE_MIRROR} applies on mirror supports, and
 * {@link #RESIZE} applies on attraction/repulsion spheres.
 * </p>
 */
public enum EditRight {
    /**
     * Each right must use its own single power of two. EditRights masks, allBits and keepMask all
     * read these bits, so a shared or changed bit would merge or reinterpret rights.
     */
    ROTATE_H(0b0001),
    ROTATE_V(0b0010),
    HANDLE_MIRROR(0b0100),
    RESIZE(0b1000);

    private final int bit;

    EditRight(int bit) {
        this.bit = bit;
    }

    /**
     * @return the unique bit identifying this right.
     */
    public int getBit() {
        return bit;
    }

    /**
     * @return a mask with one bit per {@link EditRight}.
     */
    public static int allBits() {
        // With the four rights, this is 0b0001 | 0b0010 | 0b0100 | 0b1000 = 0b1111 (15).
        int mask = 0;
        for (EditRight right : values()) {
            mask |= right.getBit();
        }
        return mask;
    }

    /**
     * @return a mask keeping every known {@link EditRight bit} except this right's
     *         one: {@code allBits() & ~getBit()}.
     */
    public int keepMask() {
        // For ROTATE_V: 0b1111 & ~0b0010 = 0b1101, which clears only that right's bit.
        return allBits() & ~bit;
    }

    /**
     * This is built once, after the enum constants exist. The map and every set in it are
     * unmodifiable, so callers can share them.
     */
    private static final Map<ComponentType, Set<EditRight>> APPLICABILITY = buildApplicability();

    private static Map<ComponentType, Set<EditRight>> buildApplicability() {
        Map<ComponentType, Set<EditRight>> applicability = new EnumMap<>(ComponentType.class);
        applicability.put(ComponentType.MIRROR_SUPPORT, unmodifiable(ROTATE_H, ROTATE_V, HANDLE_MIRROR));
        applicability.put(ComponentType.LASER_SENDER, unmodifiable(ROTATE_H, ROTATE_V));
        applicability.put(ComponentType.LASER_RECEIVER, unmodifiable(ROTATE_H, ROTATE_V));
        applicability.put(ComponentType.CONCENTRATOR, unmodifiable(ROTATE_H, ROTATE_V));
        applicability.put(ComponentType.ATTRACTION_REPULSION_SPHERE, unmodifiable(RESIZE));
        return Collections.unmodifiableMap(applicability);
    }

    private static Set<EditRight> unmodifiable(EditRight first, EditRight... others) {
        return Collections.unmodifiableSet(EnumSet.of(first, others));
    }

    /** @return the rights that apply to the given component type (may be empty). */
    public static Set<EditRight> applicableTo(ComponentType componentType) {
        // A type with no entry gets an empty set, so no right applies to it and the resolver
        // denies every right on it.
        return APPLICABILITY.getOrDefault(componentType, Collections.emptySet());
    }

    /** @return whether this right applies to the given component type. */
    public boolean appliesTo(ComponentType componentType) {
        return applicableTo(componentType).contains(this);
    }

    /** @return the rotation right controlling the given rotation. */
    public static EditRight fromRotation(RotationType rotationType) {
        // There is no default branch, so this switch must cover every RotationType constant. A
        // null rotationType throws here.
        return switch (rotationType) {
            case LEFT, RIGHT -> ROTATE_H;
            case UP, DOWN -> ROTATE_V;
        };
    }
}
