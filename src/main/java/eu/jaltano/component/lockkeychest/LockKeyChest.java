package eu.jaltano.component.lockkeychest;

import eu.jaltano.area.Area;
import eu.jaltano.common.items.ComponentType;
import eu.jaltano.component.AArmorStandComponent;
import eu.jaltano.component.ComponentFace;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * A chest giving a numbered key for a lock, which may be in another area.
 */
public class LockKeyChest extends AArmorStandComponent {

    /**
     * Saved in the shared min column.
     */
    private final int keyNumber;
    /**
     * The lock's area and component ids; -1 when the chest is tied to no lock.
     */
    private final int correspondingLockAreaId;
    private final int correspondingLockComponentId;

    public LockKeyChest(Area area, int componentId, Location location, int keyNumber, ComponentFace face,
            int correspondingLockAreaId, int correspondingLockComponentId) {
        super(area, componentId, location, ComponentType.KEY_CHEST, face);
        this.keyNumber = keyNumber;
        // Saved in the corresponding component columns, which call buttons and leaderboards also
        // use.
        this.correspondingLockAreaId = correspondingLockAreaId;
        this.correspondingLockComponentId = correspondingLockComponentId;
    }

    public int getKeyNumber() {
        return keyNumber;
    }

    public int getCorrespondingLockAreaId() {
        return correspondingLockAreaId;
    }

    public int getCorrespondingLockComponentId() {
        return correspondingLockComponentId;
    }

    @Override
    protected Material getShownDisplay() {
        return Material.CHEST;
    }
}
