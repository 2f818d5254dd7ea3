/*
 * Checks the component info item: the give command and its refusals, the text a right click prints
 * for the block the player looks at, a map drawing when the MapEngine plugin is loaded, and that
 * no text is shown where component info is off. Each test gets an area with a laser sender and a
 * mirror support, an operator Alice at 5 60 5 and a block of red stained glass at 2 61 5 that is
 * not a component.
 */
package eu.jaltano.componentinfo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.jaltano.TestServer;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ComponentInfoTest {

    @TempDir
    Path folder;

    private TestServer server;

    @BeforeEach
    void start() throws Exception {
        TestServer.createArea(folder, "INSERT INTO component (area_id, type, x, y, z, face, vectorX, vectorY, vectorZ, mode, color, lightLevel)"
                + " VALUES (1, 'LASER_SENDER', 5, 61, 8, 'NORTH', 0, 0, 0, 'PERMANENTLY_ENABLED', 14, 12),"
                + " (1, 'MIRROR_SUPPORT', 8, 61, 5, 'NORTH', 0, 0, 0, NULL, 16, 0)");
        server = new TestServer(folder);
        server.run("op Alice");
        server.run("tp Alice 5 60 5");
        server.run("setblock world 2 61 5 red_stained_glass");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void giveCommandPutsTheItemInTheHotbarOnce() throws Exception {
        assertTrue(server.run("as Alice jaltano info give").contains("[Alice] Info item given."));
        // The item goes to hotbar slot 8, which also becomes the held slot.
        assertTrue(server.run("inv Alice").contains("held slot 8:\n  8: BOOK x1 \"Component info\""));
        assertTrue(server.run("as Alice jaltano info give").contains("already in your hotbar"));
        assertTrue(server.run("jaltano info give").contains("unavailable in the console"));
        // Bob is not an operator, so he lacks the permission for the command.
        assertTrue(server.run("as Bob jaltano info give").contains("do not have permission"));
        assertTrue(server.run("as Alice jaltano info give Bob").contains("[Alice] Info item given to Bob."));
        // The config is written while the server is stopped, and component_info: false takes
        // effect only on the server built after it.
        server.stop();
        TestServer.writeConfig(folder, "component_info: false");
        server = new TestServer(folder);
        server.run("op Alice");
        assertTrue(server.run("as Alice jaltano info give").contains("[Alice] Component info is disabled."));
    }

    @Test
    void rightClickDescribesWhatThePlayerLooksAt() {
        server.run("as Alice jaltano info give");
        // Right-clicking with coordinates aims at that block from where Alice stands.
        String sender = server.run("rightclick Alice 5 61 8");
        assertTrue(sender.contains("[Alice] Laser sender (red)\nSends a laser.\n - State: deactivated\n - Detection: always on"), sender);
        assertTrue(server.run("rightclick Alice 8 61 5").contains("[Alice] Mirror support\nHolds a mirror that reflects lasers.\n - No mirror"));
        assertTrue(server.run("rightclick Alice 2 61 5").contains("[Alice] Stained glass (red)"));
        assertTrue(server.run("rightclick Alice 5 80 5").contains("Nothing to describe here."));
        server.run("setblock world 5 61 7 stone");
        // The stone at 5 61 7 lies between Alice and the sender at 5 61 8, so the sender is hidden
        // and nothing is described.
        assertTrue(server.run("rightclick Alice 5 61 8").contains("Nothing to describe here."));

        server.run("plugin MapEngine");
        String shown = server.run("rightclick Alice 2 61 5");
        // Once MapEngine is loaded, the glass gets a map drawn for Alice as well as its text,
        // while the mirror support gets no drawing.
        assertTrue(shown.contains("Stained glass (red)") && shown.contains("[MapEngine] Display 2 61 5 facing EAST drawn for [Alice]: rect 0 0 128x128 #ffb02e26"), shown);
        assertFalse(server.run("rightclick Alice 8 61 5").contains("[MapEngine]"));
    }

    @Test
    void nothingIsShownWhereComponentInfoIsOff() {
        server.run("as Alice jaltano info give");
        server.run("as Alice jaltano area config");
        // Slot 14 of the config menu turns component info off for the area, and the sender is no
        // longer described.
        server.run("click Alice 14");
        assertFalse(server.run("rightclick Alice 5 61 8").contains("[Alice]"));
        server.run("tp Alice 50 60 5");
        // Outside the area, at 50 60 5, the right click gets no message addressed to Alice either.
        assertFalse(server.run("rightclick Alice 50 60 8").contains("[Alice]"));
    }
}
