/*
 * Checks how a plate pressed by players, a cube distributor, a chest that gives a portal gun and a
 * cube-destroying grid work together in one area, and how the cube and portal delete commands
 * report and remove what they find. Before each test, start writes the area to a fresh temporary
 * folder, builds a new server from it and sends Alice far from every component; stop shuts that
 * server down after the test. Tests read component state by scanning the world's block displays
 * for the plugin's scoreboard tags. Commands run in order, and a "tick" must follow a move before
 * the plate reacts to it.
 */
package eu.jaltano.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.jaltano.TestServer;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.BlockDisplay;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An area with a plate pressed by players at 5 61 5, a distributor of standard cubes at 2 61 2
 * that follows the area's power, a mirror chest giving a portal gun at 8 61 2, and a grid that
 * destroys cubes from 1 61 8 to 7 64 8.
 */
class ComponentsAtPlayTest {

    /**
     * JUnit gives each test its own empty folder, so components and cubes written or created in
     * one test never reach another.
     */
    @TempDir
    Path folder;

    private TestServer server;

    @BeforeEach
    void start() throws Exception {
        // The grid spans its position plus its vector: 1 61 8 plus (6, 3, 0) reaches 7 64 8, which
        // is the range the class comment gives.
        TestServer.createArea(folder, "INSERT INTO component (area_id, type, x, y, z, face, mode, min, max, vectorX, vectorY,"
                + " vectorZ, plate_activators, destroy_cubes) VALUES"
                + " (1, 'CUBE_PRESSURE_PLATE', 5, 61, 5, NULL, 'DETECTION_REDSTONE', 0, 0, 0, 0, 0, 1, 0),"
                + " (1, 'CUBE_DISTRIBUTOR', 2, 61, 2, 'UP', 'DETECTION_REDSTONE', 1, 10, 0, 0, 0, 0, 0),"
                + " (1, 'MIRROR_CHEST', 8, 61, 2, 'NORTH', 'multi;portal_gun=true', 0, 0, 0, 0, 0, 0, 0),"
                + " (1, 'EMANCIPATION_GRID', 1, 61, 8, NULL, 'PERMANENTLY_ENABLED', 0, 0, 6, 3, 0, 0, 1)");
        // The area is written before this line because the server loads it from the folder when it
        // is built.
        server = new TestServer(folder);
        // Starting at 50 61 50 keeps Alice off the plate, so no cube is handed out until a test
        // walks her onto it.
        server.run("tp Alice 50 61 50");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * Returns an empty list when no display carries the tag, and the tests use that to check that
     * something was removed.
     */
    private static List<BlockDisplay> displays(String tag) {
        return Bukkit.getWorld("world").getEntities().stream()
                .filter(entity -> entity instanceof BlockDisplay && entity.getScoreboardTags().contains(tag))
                .map(BlockDisplay.class::cast)
                .toList();
    }

    /**
     * The plate counts as pressed when any of its tagged displays shows lime concrete; with no
     * plate display at all it returns false.
     */
    private static boolean platePressed() {
        return displays("jaltano-cube-pressure-plate-display").stream()
                .anyMatch(display -> display.getBlock().getMaterial() == Material.LIME_CONCRETE);
    }

    /**
     * Each call spends one tick on the plate and one tick at 8 61 8, off it, which is one full
     * press and release.
     */
    private void stepOnAndOffThePlate() {
        server.run("move Alice 5 61 5");
        server.run("tick");
        server.run("move Alice 8 61 8");
        server.run("tick");
    }

    @Test
    void aPlayerOrALandedCubePressesThePlate() {
        server.run("move Alice 5 61 5");
        server.run("tick");
        assertTrue(platePressed());
        server.run("move Alice 8 61 8");
        server.run("tick");
        assertFalse(platePressed());
        // The press gave a cube; put down on the plate, it keeps it pressed.
        server.run("move Alice 2 61 3");
        // Standing next to the distributor, a right click on it takes the cube that the press
        // produced.
        server.run("rightclickentity Alice 2 61 2");
        server.run("move Alice 5 61 5");
        server.run("rightclick Alice");
        server.run("move Alice 8 61 8");
        // Alice is at 8 61 8 for this tick, so the press can only come from the cube put down on
        // the plate.
        server.run("tick");
        assertTrue(platePressed());
    }

    @Test
    void theGridLinesMoveWhileTheAreaIsActive() {
        // Forcing activation runs the area with no player near it; the grid is permanently
        // enabled, so a few ticks are enough to draw its lines.
        server.run("jaltano area forceActivateById 1");
        server.run("tick 2");
        List<Location> before = displays("jaltano-emancipation-grid-line").stream().map(BlockDisplay::getLocation).toList();
        assertFalse(before.isEmpty());
        server.run("tick 3");
        // The positions are compared three ticks later, and an unchanged list would mean the lines
        // did not move.
        assertNotEquals(before, displays("jaltano-emancipation-grid-line").stream().map(BlockDisplay::getLocation).toList());
        server.run("jaltano area unforceActivateById 1");
        // The lines are expected to be gone right after unforcing, without any tick.
        assertTrue(displays("jaltano-emancipation-grid-line").isEmpty());
    }

    @Test
    void theDistributorShowsOneDisplayWhileItsAreaIsLoadedOnly() {
        // A second round checks that reactivating the area again gives exactly one display and
        // does not leave an old or duplicate one behind.
        for (int i = 0; i < 2; i++) {
            server.run("jaltano area forceActivateById 1");
            assertEquals(1, displays("jaltano-component-display").size());
            server.run("jaltano area unforceActivateById 1");
            assertTrue(displays("jaltano-component-display").isEmpty());
        }
    }

    @Test
    void eachPressGivesACubeThatTheDeleteCommandsRemove() {
        for (int i = 0; i < 3; i++) {
            stepOnAndOffThePlate();
        }
        // Three press-and-release cycles leave three cubes in the world.
        assertEquals(3, displays("jaltano-cube").size());
        server.run("move Alice 2 61 3");
        // A held cube has no display: taking one leaves 2, putting it down at 9 61 9 makes 3
        // again, and taking another leaves the 2 counted below.
        server.run("rightclickentity Alice 2 61 2");
        assertTrue(server.run("inv Alice").contains("LIGHT_GRAY_CONCRETE x1 \"Cube\""));
        server.run("move Alice 9 61 9");
        server.run("rightclick Alice");
        server.run("move Alice 2 61 3");
        server.run("rightclickentity Alice 2 61 2");
        assertEquals(2, displays("jaltano-cube").size());
        // The COMPANION type filter matches nothing, because the only cube Alice holds comes from
        // a distributor of standard cubes.
        assertTrue(server.run("jaltano cube delete player Alice COMPANION").contains("These players hold no cube."));
        assertTrue(server.run("jaltano cube delete player Alice").contains("1 cubes removed."));
        assertFalse(server.run("inv Alice").contains("Cube"));
        // The corners are given high to low and the cuboid still covers the cube at 9 61 9.
        assertTrue(server.run("jaltano cube delete cuboid 10 62 10 8 60 8").contains("1 cubes removed."));
        // The last cube lies at the distributor's own position, so after 3 removals none are left.
        assertTrue(server.run("jaltano cube delete location 2 61 2 STANDARD").contains("1 cubes removed at 2, 61, 2."));
        assertTrue(displays("jaltano-cube").isEmpty());
    }

    @Test
    void portalsOpenedWithTheGunAreRemovedByEachPortalCommand() {
        server.run("move Alice 8 61 4");
        server.run("tick");
        // The two stone blocks give the gun surfaces to open portals on.
        server.run("setblock world 5 60 5 stone");
        server.run("setblock world 9 61 9 stone");
        server.run("rightclick Alice 8 61 2");
        assertTrue(server.run("inv Alice").contains("STICK x1 \"Portal gun\""));
        server.run("rightclick Alice 5 60 5");
        server.run("rightclick Alice 9 61 9");
        // Firing at the chest itself makes a third portal, the only one that neither the location
        // nor the cuboid command below reaches.
        server.run("rightclick Alice 8 61 2");
        assertEquals(3, displays("jaltano-portal").size());
        assertTrue(server.run("jaltano portal delete location 5 60 5").contains("1 portals removed at 5, 60, 5."));
        // This cuboid holds only the portal at 9 61 9; the player command then removes the one
        // left at 8 61 2.
        assertTrue(server.run("jaltano portal delete cuboid 8 60 8 10 62 10").contains("1 portals removed."));
        assertTrue(server.run("jaltano portal delete player Alice").contains("Portals of Alice removed."));
        assertTrue(displays("jaltano-portal").isEmpty());
    }

    @Test
    void harmlessMistakesGetTheirMessages() {
        // No plate was pressed and no gun was used, so there are no cubes or portals, and each
        // form of delete reports its own empty message.
        assertTrue(server.run("jaltano cube delete location 3 61 3").contains("No cube at 3, 61, 3."));
        assertTrue(server.run("jaltano cube delete cuboid 0 60 0 10 70 10").contains("No cube in this cuboid."));
        assertTrue(server.run("jaltano cube delete player Alice").contains("These players hold no cube."));
        assertTrue(server.run("jaltano portal delete location 3 61 3").contains("No portal at 3, 61, 3."));
        assertTrue(server.run("jaltano portal delete cuboid 0 60 0 10 70 10").contains("No portal in this cuboid."));
        // Cloud's parser of the stand-in reads a name by itself and refuses an unknown one.
        assertTrue(server.run("jaltano cube delete player Bob").contains("No player found for input 'Bob'"));
        assertTrue(server.run("jaltano portal delete player Bob").contains("No player found for input 'Bob'"));
    }
}
