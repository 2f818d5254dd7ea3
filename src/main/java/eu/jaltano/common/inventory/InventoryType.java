/*
 * Lists the three screen kinds the plug-in opens, one constant each.
 */
package eu.jaltano.common.inventory;

/**
 * The plug-in's screens.
 */
public enum InventoryType {
    AREA_CONFIG_MENU,
    AREA_EDIT_RIGHT_PROPAGATION_CONFIRM,
    RACE_BUILDER
}
