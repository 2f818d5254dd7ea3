/*
 * Exercises the area commands on a fresh test server per test. Each test starts with operator
 * Alice having created two areas, 1 from (0, 60, 0) to (10, 70, 10) and 2 from (20, 60, 0) to (30,
 * 70, 10). The tests check the printed replies and, for some, the world's entities or the SQLite
 * database.
 */
package eu.jaltano.area.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.jaltano.TestServer;

import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.entity.BlockDisplay;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AreaCommandRegistrarTest {

    @TempDir
    Path folder;

    private TestServer server;

    @BeforeEach
    void start() throws Exception {
        server = new TestServer(folder);
        server.run("op Alice");
        assertTrue(server.run("as Alice jaltano area create 0 60 0 10 70 10").contains("Area created."));
        assertTrue(server.run("as Alice jaltano area create 20 60 0 30 70 10").contains("Area created."));
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void createRefusesOverlapsAndFlatAreas() {
        // This box spans x 5 to 25 and z 5 to 15, so it shares x 5 to 10 with area 1 and x 20 to
        // 25 with area 2.
        assertTrue(server.run("as Alice jaltano area create 5 60 5 25 70 15")
                .contains("The selection overlaps another area"));
        // Both corners have y 60, giving a box of zero height; it touches no other area, so the
        // refusal comes from its size alone.
        assertTrue(server.run("as Alice jaltano area create 40 60 0 50 60 10").contains("The area is too small."));
    }

    @Test
    void infoDescribesTheNearestAreaOrTheOneNamed() {
        // Alice stands inside area 1, so info without an id must pick area 1.
        server.run("tp Alice 5 65 5");
        String nearest = server.run("as Alice jaltano area info");
        assertTrue(nearest.contains("Area 1 in world: (0.0, 60.0, 0.0) to (10.0, 70.0, 10.0)"), nearest);
        assertTrue(nearest.contains("No checkpoint"), nearest);
        assertTrue(server.run("as Alice jaltano area info 2").contains("Area 2 in world"));
        assertTrue(server.run("as Alice jaltano area info 9").contains("No area found."));
    }

    @Test
    void showDrawsTheOutlineForAWhile() {
        server.run("tick 200");
        server.run("as Alice jaltano area show 2");
        // Twelve block displays are expected, matching the twelve edges of the box of area 2.
        assertEquals(12, Bukkit.getWorld("world").getEntities().stream().filter(BlockDisplay.class::isInstance).count());
        server.run("tick 200");
        // After 200 more ticks none remain, so the outline lasts no longer than that.
        assertEquals(0, Bukkit.getWorld("world").getEntities().stream().filter(BlockDisplay.class::isInstance).count());
        server.run("tp Alice 500 65 500");
        // From (500, 65, 500) no area is close enough for show without an id.
        assertTrue(server.run("as Alice jaltano area show").contains("No area nearby."));
    }

    @Test
    void teleportSendsThePlayerToTheArea() {
        assertTrue(server.run("as Alice jaltano area teleport 2").contains("Teleported to area 2."));
        // The player lands at the centre of area 2: x (20 + 30) / 2 = 25, y (60 + 70) / 2 = 65, z
        // (0 + 10) / 2 = 5.
        assertTrue(server.run("players").contains("Alice: world 25.0 65.0 5.0"));
        assertTrue(server.run("as Alice jaltano area teleport 7").contains("No area found."));
    }

    @Test
    void adminShowsTheLoadingFigures() {
        String admin = server.run("as Alice jaltano area admin");
        // Both areas were created in this start, so both count as loaded.
        assertTrue(admin.contains("Total des areas: 2"), admin);
        assertTrue(admin.contains("Areas chargees en memoire: 2"), admin);
    }

    @Test
    void areasSurviveARestartAndDeleteTakesTheirComponents() throws Exception {
        server.stop();
        // The server is stopped first, so this row for area 1 is written straight into the
        // database and reaches the plug-in only when the next start reads it.
        TestServer.sql(folder, "INSERT INTO component (area_id, type, x, y, z, face, vectorX, vectorY, vectorZ, mode, min, max)"
                + " VALUES (1, 'PRISM', 5, 61, 5, 'NORTH', 0, 0, 0, 'DETECTION_REDSTONE', 0, 0)");
        server = new TestServer(folder);
        // The new start needs Alice made operator again before her commands.
        server.run("op Alice");
        server.run("tp Alice 5 65 5");
        // PRISM: 1 shows the inserted row was loaded with area 1.
        assertTrue(server.run("as Alice jaltano area info").contains("PRISM: 1"));
        assertTrue(server.run("as Alice jaltano area delete").contains("Area 1 deleted."));
        assertTrue(server.run("as Alice jaltano area delete").contains("No area found."));
        // One area row is left, area 2, and the component count of 0 shows deleting area 1 also
        // removed its component.
        assertEquals("1", TestServer.query(folder, "SELECT COUNT(*) FROM area"));
        assertEquals("0", TestServer.query(folder, "SELECT COUNT(*) FROM component"));
    }
}
