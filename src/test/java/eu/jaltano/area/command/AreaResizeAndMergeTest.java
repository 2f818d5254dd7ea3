/*
 * Checks area resizing and merging by sending commands through a TestServer, matching the chat
 * output, and restarting on the same folder to show that changes were stored. Each test starts
 * with two areas that Alice creates: area 1 from (0,60,0) to (10,70,10) and area 2 from (12,60,0)
 * to (20,70,10). They are two blocks apart along x, and Alice stands inside area 1. Rows added
 * with TestServer.sql only take effect after a restart, when the plugin reads them again.
 */
package eu.jaltano.area.command;

import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.jaltano.TestServer;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AreaResizeAndMergeTest {

    /**
     * Holds the server data and database for one test, and every restart within that test reuses
     * it.
     */
    @TempDir
    Path folder;

    private TestServer server;

    @BeforeEach
    void start() throws Exception {
        server = new TestServer(folder);
        server.run("op Alice");
        server.run("as Alice jaltano area create 0 60 0 10 70 10");
        server.run("as Alice jaltano area create 12 60 0 20 70 10");
        // The resize commands below give no area id, so they rely on Alice standing inside area 1.
        server.run("tp Alice 5 65 5");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * A fresh server on the same folder means anything checked afterwards had to come from
     * storage. Alice is opped again on the new server.
     */
    private void restart() throws Exception {
        server.stop();
        server = new TestServer(folder);
        server.run("op Alice");
    }

    @Test
    void expandMovesTheNamedSideOutwards() throws Exception {
        // Expanding up by 3 raises maxY from 70 to 73.
        assertTrue(server.run("as Alice jaltano area resize expand 3 up").contains("Area 1 now spans (0.0, 60.0, 0.0) to (10.0, 73.0, 10.0)."));
        // Moving maxX east by 2, from 10 to 12, would reach area 2, whose minX is 12, so the
        // resize is refused.
        assertTrue(server.run("as Alice jaltano area resize expand 2 east").contains("would overlap area 2"));
        restart();
        // The info after the restart shows the y of 73 and the x of 10, so only the accepted
        // resize was stored.
        assertTrue(server.run("as Alice jaltano area info 1").contains("(0.0, 60.0, 0.0) to (10.0, 73.0, 10.0)"));
    }

    @Test
    void contractRefusals() throws Exception {
        // The area is 10 deep along z, so contracting by 10 would leave nothing.
        assertTrue(server.run("as Alice jaltano area resize contract 10 north").contains("The area is too small."));
        // The prism sits at z 9 inside area 1. The restart makes the plugin load it.
        TestServer.sql(folder, "INSERT INTO component (area_id, type, x, y, z, face, vectorX, vectorY, vectorZ, mode, min, max)"
                + " VALUES (1, 'PRISM', 5, 61, 9, 'NORTH', 0, 0, 0, 'DETECTION_REDSTONE', 0, 0)");
        restart();
        // Alice is placed inside area 1 again after the restart, before the area-relative command.
        server.run("tp Alice 5 65 5");
        // South is +z, so contracting by 2 moves maxZ from 10 to 8 and would leave the prism at z
        // 9 outside.
        assertTrue(server.run("as Alice jaltano area resize contract 2 south").contains("A component would be left outside the area."));
    }

    @Test
    void setGivesNewCorners() throws Exception {
        // The corners are given maximum first, and the result is still reported and stored as min
        // (0,60,0) to max (8,68,8).
        assertTrue(server.run("as Alice jaltano area resize set 8 68 8 0 60 0").contains("to (8.0, 68.0, 8.0)."));
        restart();
        assertTrue(server.run("as Alice jaltano area info 1").contains("(0.0, 60.0, 0.0) to (8.0, 68.0, 8.0)"));
    }

    @Test
    void mergeAsksForConfirmationThenMovesTheComponents() throws Exception {
        // The server is stopped before the insert, so the prism row is read at the next start.
        server.stop();
        TestServer.sql(folder, "INSERT INTO component (area_id, type, x, y, z, face, vectorX, vectorY, vectorZ, mode, min, max)"
                + " VALUES (2, 'PRISM', 15, 61, 5, 'NORTH', 0, 0, 0, 'DETECTION_REDSTONE', 0, 0)");
        restart();
        // At y 80 Alice is above both areas (max y 70). This matters because a merge is refused
        // while players are inside.
        server.run("tp Alice 5 80 5");
        // Without "confirm", the merge only offers a clickable command that repeats it with
        // "confirm".
        assertTrue(server.run("as Alice jaltano area merge 1 2")
                .contains("[click: run_command /jaltano area merge 1 2 confirm]"));
        assertTrue(server.run("as Alice jaltano area merge 1 2 confirm").contains("Area 2 merged into area 1."));
        restart();
        String info = server.run("as Alice jaltano area info 1");
        // The merged area's box covers x 0 to 20, gap included, and area 2's prism now counts
        // toward area 1.
        assertTrue(info.contains("(0.0, 60.0, 0.0) to (20.0, 70.0, 10.0)") && info.contains("PRISM: 1"), info);
        assertTrue(server.run("as Alice jaltano area info 2").contains("No area found."));
    }

    @Test
    void mergeRefusals() throws Exception {
        // Checked while Alice is still inside area 1, before the player check could matter.
        assertTrue(server.run("as Alice jaltano area merge 1 1 confirm").contains("An area cannot be merged with itself."));
        assertTrue(server.run("as Alice jaltano area merge 1 2 confirm").contains("Players are inside one of the areas."));
        server.run("tp Alice 5 80 5");
        // This becomes area 3, with its nearest edge at z 400, which is 390 blocks from area 1's
        // maxZ of 10.
        server.run("as Alice jaltano area create 0 60 400 10 70 410");
        assertTrue(server.run("as Alice jaltano area merge 1 3 confirm").contains("The areas are 390 blocks apart; at most 300"));
        server.run("as Alice jaltano area create 22 60 0 30 70 10");
        // Area 4 starts at x 22, so the combined box 0..30 would take in area 2, which begins at
        // (12,60,0).
        assertTrue(server.run("as Alice jaltano area merge 1 4 confirm").contains("The selection overlaps another area (12, 60, 0)"));
        // Sent from the console, without "as".
        server.run("jaltano area forceActivateById 2");
        assertTrue(server.run("as Alice jaltano area merge 1 2 confirm").contains("A force-activated area cannot be merged."));
        // Area 2 is released so that the next attempt reaches the race-build refusal.
        server.run("jaltano area unforceActivateById 2");
        // This row ties area 2 to a race build.
        TestServer.sql(folder, "INSERT INTO race_build_placement (build_id, area_id, level_index, copy_index) VALUES (1, 2, 0, 0)");
        assertTrue(server.run("as Alice jaltano area merge 1 2 confirm").contains("An area used by a race build cannot be merged."));
        server.run("world nether");
        server.run("tp Alice 0 65 0 nether");
        // Creates area 5 in the nether world made just above, so the two areas differ in world.
        server.run("as Alice jaltano area create 0 60 0 10 70 10");
        assertTrue(server.run("as Alice jaltano area merge 1 5 confirm").contains("The areas are in different worlds."));
    }
}
