package eu.jaltano.component.rights;

/**
 * Per-component map of {@link EditRight rights} decided explicitly on the
 * component.
 *
 * <p>
 * Built on two bit masks: {@code value} holds the state of every decided right
 * (bit = the right's {@link EditRight#getBit() bit}), and {@code set} which of
 * these are decided at all. A right whose bit is in {@code set} is decided on the
 * component; otherwise it is undecided here and defers to the area (see
 * {@link eu.jaltano.component.rights.EditRightsResolver}).
 * </p>
 *
 * <p>
 * Immutable: {@link #with} returns a new instance.
 * </p>
 */
public final class EditRights {

    /** No decided rights at all: every right defers to the area. */
    public static final EditRights INHERIT_ALL = new EditRights(0, 0);

    private final int value;
    private final int set;

    /**
     * @param value the per-right decided states, bit-by-bit over the
     *              {@link EditRight} bits. Only meaningful where {@code set} has
     *              the bit; off-{@code set} bits are masked to {@code 0} so
     *              {@link #equals(Object) equality} ignores them.
     * @param set   the mask of rights decided at all.
     */
    public EditRights(int value, int set) {
        this.set = set;
        // Bits outside set are dropped so that equals and hashCode depend only on decided rights.
        // For example, value 0b0101 with set 0b0001 is stored as value 0b0001.
        this.value = value & set;
    }

    /**
     * @return the per-right decided states, bit-by-bit over the {@link EditRight}
     *         bits. Off-{@code set} bits are always {@code 0}.
     */
    public int getValue() {
        return value;
    }

    /**
     * @return the mask of rights decided at all on this component.
     */
    public int getSet() {
        return set;
    }

    /**
     * Resolves a single right on this component.
     *
     * @param editRight the right to resolve.
     * @return the decided state for that right, or {@code null} if the component
     *         does not decide it.
     */
    public Boolean get(EditRight editRight) {
        // An undecided right yields null, not false, so the resolver can fall back to the area.
        if ((set & editRight.getBit()) == 0) {
            return null;
        }
        return (value & editRight.getBit()) != 0;
    }

    /**
     * @param editRight the right to update.
     * @param newValue  {@code TRUE} or {@code FALSE} writes that value (the right
     *                  is decided on the result). {@code null} removes the decision
     *                  for that right. The other rights are left untouched.
     * @return a new {@code EditRights} equal to this one, except for the given
     *         right.
     */
    public EditRights with(EditRight editRight, Boolean newValue) {
        int mask = editRight.getBit();
        if (newValue == null) {
            // Clearing the bit from both masks makes the right undecided again. The result then
            // equals an instance that never decided it.
            return new EditRights(value & ~mask, set & ~mask);
        }
        int newBit = Boolean.TRUE.equals(newValue) ? mask : 0;
        // & binds tighter than |, so this is (value & ~mask) | newBit. For example, value 0b0011
        // with set 0b0011, after with(ROTATE_H, false), gives value 0b0010 with set 0b0011.
        return new EditRights(value & ~mask | newBit, set | mask);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EditRights)) {
            return false;
        }
        EditRights otherRights = (EditRights) other;
        return value == otherRights.value && set == otherRights.set;
    }

    @Override
    public int hashCode() {
        // Uses both fields, as equals does, so equal instances share a hash.
        return 31 * value + set;
    }

    @Override
    public String toString() {
        return "EditRights{value=" + value + ", set=" + set + "}";
    }
}
