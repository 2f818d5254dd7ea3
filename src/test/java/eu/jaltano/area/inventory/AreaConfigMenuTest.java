/*
 * Checks the area configuration menu opened by "jaltano area config": per-type edit rights with a
 * confirmation page, the checkpoint buttons, and the component-info switch. Setup stores area 1
 * with three components and starts the server, leaving Alice opped inside the area with the menu
 * open. Tests click slots by number, read the menu text with "inv", and query the database to see
 * stored effects. A restart reopens the menu so stored values can be compared.
 */
package eu.jaltano.area.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.jaltano.TestServer;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AreaConfigMenuTest {

    @TempDir
    Path folder;

    private TestServer server;

    @BeforeEach
    void start() throws Exception {
        // Two mirror supports, the second deciding its sideways turning itself, and a laser sender.
        TestServer.createArea(folder, "INSERT INTO component (area_id, type, x, y, z, face, vectorX, vectorY, vectorZ, mode, rights_value, rights_set) VALUES"
                + " (1, 'MIRROR_SUPPORT', 2, 61, 2, 'NORTH', 0, 0, 0, NULL, 0, 0), (1, 'MIRROR_SUPPORT', 3, 61, 2, 'NORTH', 0, 0, 0, NULL, 1, 1),"
                + " (1, 'LASER_SENDER', 4, 61, 2, 'NORTH', 0, 0, 0, 'PERMANENTLY_ENABLED', 0, 0)");
        // Starts the first server of the test.
        restart();
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * Does not stop a running server, so callers stop the old one first. It always leaves Alice
     * opped at (5,61,5) with the menu open.
     */
    private void restart() throws Exception {
        server = new TestServer(folder);
        server.run("op Alice");
        server.run("tp Alice 5 61 5");
        server.run("as Alice jaltano area config");
    }

    @Test
    void editRightsApplyToExistingOrFutureComponentsOrNot() throws Exception {
        // Slot 0 holds the mirror supports' sideways right, which starts allowed.
        assertTrue(server.run("inv Alice").contains("0: GLASS_PANE x1 \"Mirror supports: turn sideways\" [Allowed to players"));
        // Clicking a right opens a confirmation page instead of changing it at once.
        server.run("click Alice 0");
        String confirmation = server.run("inv Alice");
        // Of the two mirror supports, only the second has rights_set 1 and so its own value.
        assertTrue(confirmation.contains("[2 components, 1 with their own value]"), confirmation);
        // Both supports change, and the one with its own value loses it.
        assertTrue(confirmation.contains("[2 components change, 1 lose their own value]"), confirmation);
        // Slot 9 is the confirmation choice that applies the right to the existing components.
        server.run("click Alice 9");
        // query gives one value per mirror support, separated by a space. Both now have rights_set
        // 0.
        assertEquals("0 0", TestServer.query(folder, "SELECT rights_set FROM component WHERE type = 'MIRROR_SUPPORT'"));
        assertTrue(server.run("inv Alice").contains("turn sideways\" [Not allowed to players"));

        server.run("click Alice 3");
        // The laser sender has rights_set 0, so it is the one component following the area value.
        assertTrue(server.run("inv Alice").contains("[1 components follow the area]"));
        // Slot 11 is the confirmation choice checked on the next line.
        server.run("click Alice 11");
        // The sender keeps the value it had: not allowed, now decided on the sender itself.
        assertEquals("0 1", TestServer.query(folder, "SELECT rights_value || ' ' || rights_set FROM component WHERE type = 'LASER_SENDER'"));

        // Changes the concentrators' sideways right (slot 7) and confirms it with slot 13.
        server.run("click Alice 7");
        server.run("click Alice 13");
        // Bob changes the right while Alice's confirmation is open.
        server.run("op Bob");
        server.run("tp Bob 5 61 5");
        // Alice opens the confirmation for the concentrators' up-and-down right (slot 8) and
        // leaves it open.
        server.run("click Alice 8");
        server.run("as Bob jaltano area config");
        server.run("click Bob 8");
        // Bob changes that same right first, through his own menu.
        server.run("click Bob 11");
        // Alice's confirmation is refused because the right no longer has the value her page was
        // opened with.
        assertTrue(server.run("click Alice 11").contains("[Alice] This edit right was changed meanwhile."));
        String menu = server.run("inv Alice");
        // Slot 8 shows Bob's result, and slots 3 and 7 keep the earlier edits.
        assertTrue(menu.contains("3: SEA_LANTERN x1 \"Laser senders: turn sideways\" [Allowed")
                && menu.contains("7: DIAMOND_BLOCK x1 \"Concentrators: turn sideways\" [Allowed")
                && menu.contains("8: DIAMOND_BLOCK x1 \"Concentrators: turn up and down\" [Not allowed"), menu);
        server.stop();
        restart();
        menu = server.run("inv Alice");
        // After the restart, the mirror-support right and the laser-sender right are read back
        // from storage.
        assertTrue(menu.contains("turn sideways\" [Not allowed") && menu.contains("3: SEA_LANTERN x1 \"Laser senders: turn sideways\" [Allowed"), menu);
    }

    @Test
    void checkpointIsSetWhereThePlayerStandsAndDeleted() throws Exception {
        // Slot 11 sets the checkpoint where Alice stands.
        assertTrue(server.run("click Alice 11").contains("Checkpoint set at 5.00, 61.00, 5.00"));
        assertTrue(server.run("inv Alice").contains("[Checkpoint: 5.0, 61.0, 5.0]"));
        assertTrue(server.run("click Alice 12").contains("Checkpoint deleted."));
        assertTrue(server.run("inv Alice").contains("[No checkpoint]"));
        server.run("tp Alice 50 61 5");
        // At x 50 Alice is outside area 1, so the checkpoint is refused.
        assertTrue(server.run("click Alice 11").contains("The checkpoint must be inside the area."));
        server.stop();
        TestServer.writeConfig(folder, "use_checkpoint_system: false");
        restart();
        // With the checkpoint system turned off in the config, slot 11 no longer sets a
        // checkpoint.
        assertFalse(server.run("click Alice 11").contains("Checkpoint"));
        assertTrue(server.run("inv Alice").contains("[No checkpoint]"));
    }

    @Test
    void componentInfoSwitchIsKept() throws Exception {
        // Slot 14 is the switch, and it starts activated.
        assertTrue(server.run("inv Alice").contains("14: BOOK x1 \"Component info; click to switch\" [activated]"));
        server.run("click Alice 14");
        assertTrue(server.run("inv Alice").contains("[deactivated]"));
        server.stop();
        restart();
        // The deactivated state survives the restart.
        assertTrue(server.run("inv Alice").contains("[deactivated]"));
    }

    @Test
    void playersWithoutTheEditPermissionAreRefused() {
        // Bob has not been opped.
        assertTrue(server.run("as Bob jaltano area config").contains("permission"));
        assertFalse(server.run("inv Bob").contains("Area configuration"));
        server.run("tp Alice 50 61 5");
        // At x 50 no area contains Alice, so no menu opens.
        assertTrue(server.run("as Alice jaltano area config").contains("No area found."));
        server.run("deop Alice");
        // After deop, a click in the menu that is still open is refused.
        assertTrue(server.run("click Alice 14").contains("You need the permission lasers.edit."));
        // The inventory shown is Alice's own, no longer the menu.
        assertTrue(server.run("inv Alice").contains("Alice's inventory"));
    }
}
