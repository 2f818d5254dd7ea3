package eu.jaltano.component.cubedistributor;

import eu.jaltano.common.items.Item;
import eu.jaltano.common.items.ItemsFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Every cube the distributors gave: where each is, whether it has landed and who holds it. A
 * player holds at most one cube, shown by the cube item in the player's inventory.
 */
public final class CubeManager {

    private static CubeManager instance;

    /**
     * Landed and held cubes alike, in the order they were given.
     */
    private final List<Cube> cubes = new ArrayList<>();

    private CubeManager() {
    }

    public static CubeManager getInstance() {
        if (instance == null) {
            instance = new CubeManager();
        }
        return instance;
    }

    public List<Cube> getCubes() {
        // A copy, so callers can remove cubes while going through it.
        return List.copyOf(cubes);
    }

    public List<Cube> getCubesInArea(int areaId) {
        return cubes.stream().filter(cube -> cube.getAreaId() == areaId).toList();
    }

    /**
     * Lays a new cube at the distributor's location.
     */
    public Cube dispense(CubeDistributor distributor) {
        Cube cube = new Cube(distributor, distributor.getComponentLocation());
        cubes.add(cube);
        return cube;
    }

    public Optional<Cube> findByClickedEntity(Entity entity) {
        return cubes.stream().filter(cube -> cube.isClickedBy(entity)).findFirst();
    }

    public Optional<Cube> findHeldBy(UUID playerUuid) {
        // The argument comes first because a landed cube's holder is null.
        return cubes.stream().filter(cube -> playerUuid.equals(cube.getHolderUuid())).findFirst();
    }

    public void pickUp(Cube cube, Player player) {
        // The cube's entities go and the holder is recorded before the item is given. The cube
        // counts as held even if addItem finds no room.
        cube.pickUp(player);
        player.getInventory().addItem(ItemsFactory.getInstance().getItemStack(Item.CUBE, player));
    }

    /**
     * The holder puts the cube down on the block where the holder stands.
     */
    public void drop(Cube cube, Player holder) {
        // The item is taken first; the cube is then laid on the block where the holder stands.
        takeCubeItem(holder);
        cube.lay(holder.getLocation());
    }

    /**
     * Takes the cube out of the world, or out of its holder's inventory.
     */
    public void remove(Cube cube) {
        // Taken out of the list in every case. An offline holder keeps the cube item.
        cubes.remove(cube);
        if (cube.isLanded()) {
            cube.despawn();
            return;
        }
        Player holder = Bukkit.getPlayer(cube.getHolderUuid());
        if (holder != null) {
            takeCubeItem(holder);
        }
    }

    public void removeAll(CubeDistributor distributor) {
        // toList takes the matches first, so remove can change the list without disturbing the
        // stream.
        cubes.stream().filter(cube -> cube.getDistributor() == distributor).toList().forEach(this::remove);
    }

    private static void takeCubeItem(Player player) {
        PlayerInventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null && ItemsFactory.getInstance().getSimilarItem(item) == Item.CUBE) {
                inventory.clear(slot);
                // Only the first cube item is cleared, as a player holds one cube at most.
                return;
            }
        }
    }
}
