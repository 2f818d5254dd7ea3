package eu.jaltano.component.cubepressureplate;

import java.util.List;
import java.util.Locale;

import org.bukkit.Material;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Enemy;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;

/**
 * Entity category able to activate a {@link CubePressurePlate}.
 */
public enum PlateActivator {
    /**
     * Each bit is a distinct power of two so activators combine in a mask. ANIMALS and NPCS share
     * a material, so their base slabs look the same.
     */
    PLAYERS(1, Material.LIGHT_BLUE_CONCRETE),
    MONSTERS(2, Material.RED_CONCRETE),
    ANIMALS(4, Material.ORANGE_CONCRETE),
    NPCS(8, Material.ORANGE_CONCRETE),
    ITEMS(16, Material.YELLOW_CONCRETE);

    public static final Material NO_ACTIVATOR_MATERIAL = Material.BLACK_CONCRETE;

    /**
     * Visual dominance order: monsters → animals → NPCS → items → players.
     */
    private static final List<PlateActivator> DOMINANCE_ORDER = List.of(MONSTERS, ANIMALS, NPCS, ITEMS, PLAYERS);

    /**
     * Enum constants exist before static fields initialise, so values() works here. The result is
     * 31 and NON_PLAYER_BITS is 30.
     */
    private static final int ALL_BITS = computeAllBits();
    private static final int NON_PLAYER_BITS = ALL_BITS & ~PlateActivator.PLAYERS.bit;

    private final int bit;
    private final Material baseMaterial;

    PlateActivator(int bit, Material baseMaterial) {
        this.bit = bit;
        this.baseMaterial = baseMaterial;
    }

    /**
     * Returns the bitmask value of this activator.
     *
     * @return activator bit
     */
    public int getBit() {
        return bit;
    }

    /**
     * Returns the material of the base slab for this activator (when it
     * is the highest-priority enabled activator).
     *
     * @return base display material
     */
    public Material getBaseMaterial() {
        return baseMaterial;
    }

    /**
     * Returns the lowercase suffix used in language files.
     *
     * @return translation key suffix
     */
    public String getCodeSuffix() {
        // For example, NPCS gives "npcs".
        return name().toLowerCase(Locale.ROOT);
    }

    private static int computeAllBits() {
        int all = 0;
        for (PlateActivator activator : values()) {
            all |= activator.bit;
        }
        return all;
    }

    /**
     * Returns the bitmask containing every activator flag.
     *
     * @return all-bits mask
     */
    public static int allBits() {
        return ALL_BITS;
    }

    /**
     * Returns the bitmask for all non-player activators.
     *
     * @return non-player activator bits
     */
    public static int nonPlayerBits() {
        return NON_PLAYER_BITS;
    }

    /**
     * Returns the visual dominance order (highest priority first).
     *
     * @return ordered activator list
     */
    public static List<PlateActivator> dominanceOrder() {
        return DOMINANCE_ORDER;
    }

    /**
     * Classifies the given entity into one of the activator categories.
     *
     * @param entity entity to classify
     *
     * @return matching activator, or {@code null} when unsupported
     */
    public static PlateActivator classify(Entity entity) {
        // Players are never classified here. A null result covers players, a null entity and
        // unsupported entities alike.
        if (entity == null || entity instanceof Player) {
            return null;
        }
        if (entity instanceof Item) {
            return ITEMS;
        }
        // Order matters: a Mob that is also an Enemy counts as MONSTERS, and only remaining Mobs
        // that are not Animals become NPCS.
        if (entity instanceof Enemy) {
            return MONSTERS;
        }
        if (entity instanceof Animals) {
            return ANIMALS;
        }
        if (entity instanceof Mob) {
            return NPCS;
        }
        return null;
    }

    static {
        // Runs after the static fields. A missing or duplicated constant fails class
        // initialisation, because equal size plus containsAll means each constant appears exactly
        // once.
        if (DOMINANCE_ORDER.size() != values().length
                || !DOMINANCE_ORDER.containsAll(List.of(values()))) {
            throw new IllegalStateException("DOMINANCE_ORDER must list every PlateActivator exactly once");
        }
    }
}
