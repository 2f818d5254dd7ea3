/*
 * Tests the commands that force an area active with nobody inside it. Area 1 is created on a first
 * start; each test then runs on a second start with operator Alice at (50, 65, 50), outside the
 * area, and reads the area's state from its info reply.
 */
package eu.jaltano.area.command;

import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.jaltano.TestServer;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AreaForceActivateTest {

    @TempDir
    Path folder;

    private TestServer server;

    @BeforeEach
    void start() throws Exception {
        TestServer.createArea(folder);
        // A new start: the area is known but not loaded.
        server = new TestServer(folder);
        server.run("op Alice");
        server.run("tp Alice 50 65 50");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * Matches the "Loaded: x, active: y" text of area 1's info; on failure the whole reply is
     * shown.
     */
    private void assertState(boolean loaded, boolean active) {
        String info = server.run("as Alice jaltano area info 1");
        assertTrue(info.contains("Loaded: " + loaded + ", active: " + active), info);
    }

    @Test
    void forceAndUnforceById() {
        assertState(false, false);
        // The console forces and Alice unforces, so both kinds of sender are accepted.
        assertTrue(server.run("jaltano area forceActivateById 1").contains("Area 1 is force-activated."));
        assertState(true, true);
        assertTrue(server.run("as Alice jaltano area unforceActivateById 1").contains("Area 1 is no longer force-activated."));
        assertState(false, false);
        // Area 4 does not exist.
        assertTrue(server.run("jaltano area forceActivateById 4").contains("No area found."));
    }

    @Test
    void deletingAForcedAreaEndsItsForcedState() {
        server.run("jaltano area forceActivateById 1");
        server.run("tp Alice 5 65 5");
        server.run("as Alice jaltano area delete");
        assertTrue(server.run("as Alice jaltano area create 0 60 0 10 70 10").contains("Area created."));
        // Ticks around Alice's move let the server step between her leaving and the check; the new
        // area must end neither loaded nor active, so the old force did not carry over.
        server.run("tick");
        server.run("move Alice 50 65 50");
        server.run("tick");
        assertState(false, false);
    }

    @Test
    void forceAndUnforceByLocation() {
        // (5, 65, 5) lies inside area 1, which spans x and z 0 to 10 and y 60 to 70.
        assertTrue(server.run("as Alice jaltano area forceActivateByLocation 5 65 5").contains("The area at 5, 65, 5 is force-activated."));
        assertState(true, true);
        assertTrue(server.run("jaltano area unforceActivateByLocation 5 65 5").contains("is no longer force-activated."));
        assertState(false, false);
        assertTrue(server.run("jaltano area forceActivateByLocation 50 65 50").contains("No area found."));
    }

    @Test
    void forceAndUnforceBySenderLocation() {
        // The console has no location, so both sender-location forms refuse.
        assertTrue(server.run("jaltano area forceActivateByCommandSenderLocation").contains("unavailable in the console"));
        assertTrue(server.run("jaltano area unforceActivateByCommandSenderLocation").contains("unavailable in the console"));
        server.run("tp Alice 5 65 5");
        assertTrue(server.run("as Alice jaltano area forceActivateByCommandSenderLocation").contains("is force-activated."));
        assertState(true, true);
        server.run("tp Alice 5 65 5");
        assertTrue(server.run("as Alice jaltano area unforceActivateByCommandSenderLocation").contains("is no longer force-activated."));
        server.run("gamemode Alice spectator");
        // Alice still stands inside area 1, yet the area is expected unloaded and inactive
        // afterwards, so a player in spectator mode does not keep it loaded.
        server.run("as Alice jaltano area unforceActivateById 1");
        assertState(false, false);
    }
}
