/*
 * Checks what emancipation grids do to a player who walks through them. One grid takes the cube
 * she carries and sends her to the checkpoint, another kills her and removes her portals, and a
 * grid that waits for power does nothing because nothing powers the area. The same test then
 * checks that the area config refuses a checkpoint placed inside a grid. Each test gets a fresh
 * area and server, an operator Alice parked at 20 61 20, and walk, which moves her and runs one
 * tick.
 */
package eu.jaltano.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.jaltano.TestServer;

import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Area 1 with its checkpoint at 2 61 2, a distributor at 1 61 5 and a portal-gun chest at
 * 8 61 2; at x = 5 a grid that destroys cubes and teleports to the checkpoint (z 1..3) and one
 * that destroys portals and kills (z 7..9); at x = 3, z 7..9, a killing grid on the area's power,
 * which nothing powers.
 */
class EmancipationGridEffectsTest {

    @TempDir
    Path folder;

    private TestServer server;

    @BeforeEach
    void start() throws Exception {
        // The last four columns are destroy_cubes, destroy_portals, death and
        // teleport_to_area_spawn; each grid spans its position plus (0, 2, 2), for example 5 61 1
        // up to 5 63 3.
        TestServer.createArea(folder, "UPDATE area SET checkpointX = 2, checkpointY = 61, checkpointZ = 2",
                "INSERT INTO component (area_id, type, x, y, z, face, mode, min, max, vectorX, vectorY, vectorZ,"
                        + " destroy_cubes, destroy_portals, death, teleport_to_area_spawn) VALUES"
                        + " (1, 'CUBE_DISTRIBUTOR', 1, 61, 5, 'UP', 'PERMANENTLY_ENABLED', 0, 0, 0, 0, 0, 0, 0, 0, 0),"
                        + " (1, 'MIRROR_CHEST', 8, 61, 2, 'NORTH', 'multi;portal_gun=true', 0, 0, 0, 0, 0, 0, 0, 0, 0),"
                        + " (1, 'EMANCIPATION_GRID', 5, 61, 1, NULL, 'PERMANENTLY_ENABLED', 0, 0, 0, 2, 2, 1, 0, 0, 1),"
                        + " (1, 'EMANCIPATION_GRID', 5, 61, 7, NULL, 'PERMANENTLY_ENABLED', 0, 0, 0, 2, 2, 0, 1, 1, 0),"
                        + " (1, 'EMANCIPATION_GRID', 3, 61, 7, NULL, 'DETECTION_REDSTONE', 1, 1, 0, 2, 2, 0, 1, 1, 0)");
        server = new TestServer(folder);
        server.run("op Alice");
        server.run("tp Alice 20 61 20");
        server.run("tick");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    private void walk(String x, String z) {
        server.run("move Alice " + x + " 61 " + z);
        server.run("tick");
    }

    /**
     * Counts every entity with the portal tag, not only block displays.
     */
    private static long portals() {
        return Bukkit.getWorld("world").getEntities().stream()
                .filter(entity -> entity.getScoreboardTags().contains("jaltano-portal"))
                .count();
    }

    @Test
    void activeGridsActOnThePlayersAndWhatTheyCarry() {
        walk("1", "6");
        server.run("rightclickentity Alice 1 61 5");
        assertTrue(server.run("inv Alice").contains("\"Cube\""));
        // Crossing x = 5 at z = 2 goes through the first grid, which takes the cube and puts Alice
        // back at the checkpoint 2 61 2.
        walk("5", "2");
        assertFalse(server.run("inv Alice").contains("\"Cube\""));
        assertTrue(server.run("players").contains("Alice: world 2.0 61.0 2.0"));

        walk("8", "4");
        server.run("rightclick Alice 8 61 2");
        server.run("setblock world 9 61 9 stone");
        server.run("setblock world 9 61 7 stone");
        server.run("rightclick Alice 9 61 9");
        // The two portals sit on the stone blocks set just before; the gun comes from the chest at
        // 8 61 2.
        server.run("rightclick Alice 9 61 7");
        assertEquals(2, portals());
        server.run("move Alice 3 61 8");
        // The grid at x = 3 is in DETECTION_REDSTONE mode and the area has no power, so it neither
        // kills her nor removes her portals.
        assertFalse(server.run("tick").contains("Alice died"));
        assertEquals(2, portals());
        server.run("move Alice 5 61 8");
        // The grid at x = 5 is permanently enabled, so crossing it kills Alice and removes both of
        // her portals.
        assertTrue(server.run("tick").contains("Alice died"));
        assertEquals(0, portals());

        server.run("tp Alice 5 61 8");
        server.run("as Alice jaltano area config");
        // Her position 5 61 8 lies inside the grid at x = 5, z 7..9, so slot 11 of the config menu
        // answers with this refusal.
        assertTrue(server.run("click Alice 11").contains("[Alice] The checkpoint cannot be inside an emancipation grid"));
    }
}
