/*
 * Lists the plug-in's items, each with the material its stack is made of; the edit-right items
 * also carry the component type and edit right they set. Name and lore translation keys are built
 * from the constant's name, so renaming a constant changes its keys. ItemsFactory recognises a
 * stack by material plus translated name.
 */
package eu.jaltano.common.items;

import eu.jaltano.component.rights.EditRight;

import java.util.Locale;

import org.bukkit.Material;

/**
 * The plug-in's own items: the info item, the portal gun, the cube and the items of its screens.
 * An item's name is the translation of items.&lt;item&gt;.name and its lore that of
 * items.&lt;item&gt;.lore, when there is one.
 */
public enum Item {
    /**
     * A blank slot of a screen.
     */
    EMPTY(Material.AIR),
    INFO_ITEM(Material.BOOK),
    /**
     * InventorySaveManager.clearChestItems removes stacks recognised as this item from a player's
     * inventory.
     */
    PORTAL_GUN(Material.STICK),
    /**
     * The cube a player holds.
     */
    CUBE(Material.LIGHT_GRAY_CONCRETE),
    AREA_RESET(Material.LEVER),
    AREA_EDIT_RIGHT_PROPAGATION_HEADER(Material.PAPER),
    AREA_EDIT_RIGHT_APPLY_TO_EXISTING(Material.LIME_CONCRETE),
    AREA_EDIT_RIGHT_FUTURE_ONLY(Material.YELLOW_CONCRETE),
    /**
     * Shares BARRIER with AREA_CHECKPOINT_DELETE and RACE_BUILDER_DELETE, so getSimilarItem tells
     * them apart only by name text. If two of them had the same text, the one declared first would
     * always be returned.
     */
    AREA_EDIT_RIGHT_PROPAGATION_CANCEL(Material.BARRIER),
    /**
     * The three mirror-support rights share GLASS_PANE and the component type, so only the
     * translated name separates their stacks.
     */
    AREA_EDIT_RIGHT_MIRROR_SUPPORT_ROTATE_H(Material.GLASS_PANE, ComponentType.MIRROR_SUPPORT, EditRight.ROTATE_H),
    AREA_EDIT_RIGHT_MIRROR_SUPPORT_ROTATE_V(Material.GLASS_PANE, ComponentType.MIRROR_SUPPORT, EditRight.ROTATE_V),
    AREA_EDIT_RIGHT_MIRROR_SUPPORT_HANDLE_MIRROR(Material.GLASS_PANE, ComponentType.MIRROR_SUPPORT, EditRight.HANDLE_MIRROR),
    AREA_EDIT_RIGHT_LASER_SENDER_ROTATE_H(Material.SEA_LANTERN, ComponentType.LASER_SENDER, EditRight.ROTATE_H),
    AREA_EDIT_RIGHT_LASER_SENDER_ROTATE_V(Material.SEA_LANTERN, ComponentType.LASER_SENDER, EditRight.ROTATE_V),
    AREA_EDIT_RIGHT_LASER_RECEIVER_ROTATE_H(Material.REDSTONE_LAMP, ComponentType.LASER_RECEIVER, EditRight.ROTATE_H),
    AREA_EDIT_RIGHT_LASER_RECEIVER_ROTATE_V(Material.REDSTONE_LAMP, ComponentType.LASER_RECEIVER, EditRight.ROTATE_V),
    AREA_EDIT_RIGHT_CONCENTRATOR_ROTATE_H(Material.DIAMOND_BLOCK, ComponentType.CONCENTRATOR, EditRight.ROTATE_H),
    AREA_EDIT_RIGHT_CONCENTRATOR_ROTATE_V(Material.DIAMOND_BLOCK, ComponentType.CONCENTRATOR, EditRight.ROTATE_V),
    AREA_EDIT_RIGHT_ATTRACTION_REPULSION_SPHERE_RESIZE(Material.ENDER_PEARL, ComponentType.ATTRACTION_REPULSION_SPHERE, EditRight.RESIZE),
    AREA_CHECKPOINT_DEFINE(Material.COMPASS),
    AREA_CHECKPOINT_DELETE(Material.BARRIER),
    /**
     * BOOK is also used by INFO_ITEM and RACE_BUILDER_LEVELS, so the name text must differ from
     * theirs.
     */
    AREA_COMPONENT_INFO_TOGGLE(Material.BOOK),
    RACE_EXIT_TELEPORTER_WAND(Material.BLAZE_ROD),
    RACE_BUILDER_LEVELS(Material.BOOK),
    RACE_BUILDER_PLAYERS_PER_COPY(Material.NAME_TAG),
    RACE_BUILDER_COPIES(Material.PAPER),
    RACE_BUILDER_GENERATE(Material.LIME_CONCRETE),
    RACE_BUILDER_CONTINUE(Material.EMERALD_BLOCK),
    RACE_BUILDER_EXIT_TELEPORTER(Material.BLAZE_ROD),
    RACE_BUILDER_TP(Material.ENDER_PEARL),
    RACE_BUILDER_RESET(Material.CLOCK),
    RACE_BUILDER_DELETE(Material.BARRIER);

    private final Material material;
    /**
     * For an edit right item, the component type and the right it sets; null for the others.
     */
    private final ComponentType componentType;
    private final EditRight editRight;

    /**
     * Plain items get null for both the component type and the edit right.
     */
    Item(Material material) {
        this(material, null, null);
    }

    Item(Material material, ComponentType componentType, EditRight editRight) {
        this.material = material;
        this.componentType = componentType;
        this.editRight = editRight;
    }

    public Material getMaterial() {
        return material;
    }

    public ComponentType getComponentType() {
        return componentType;
    }

    public EditRight getEditRight() {
        return editRight;
    }

    /**
     * For example, AREA_RESET gives items.area_reset.name. Locale.ROOT keeps the lower-casing
     * independent of the server's default locale.
     */
    public String getNameCode() {
        return "items." + name().toLowerCase(Locale.ROOT) + ".name";
    }

    /**
     * When the language file lacks this key, the key comes back unchanged and ItemsFactory gives
     * the stack no lore.
     */
    public String getLoreCode() {
        return "items." + name().toLowerCase(Locale.ROOT) + ".lore";
    }
}
