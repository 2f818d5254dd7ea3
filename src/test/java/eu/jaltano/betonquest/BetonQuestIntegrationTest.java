/*
 * Checks the BetonQuest integration through "bq action", "bq condition" and "bq objective"
 * commands. Locations are written as x;y;z;world. Setup stores area 1 with a victory zone and a
 * prism, and starts a TestServer with the extra true flag, under which the output reports that the
 * integration started. Area state is read back with "area info 1", and objective completions
 * appear in the output of the command that triggers them.
 */
package eu.jaltano.betonquest;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.jaltano.TestServer;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BetonQuestIntegrationTest {

    @TempDir
    Path folder;

    private TestServer server;

    @BeforeEach
    void start() throws Exception {
        TestServer.createArea(folder,
                "INSERT INTO victory_area (area_id, minX, minY, minZ, maxX, maxY, maxZ) VALUES (1, 8, 60, 8, 10, 70, 10)",
                "INSERT INTO component (area_id, type, x, y, z, face, vectorX, vectorY, vectorZ, mode, min, max)"
                        + " VALUES (1, 'PRISM', 5, 61, 5, 'NORTH', 0, 0, 0, 'DETECTION_REDSTONE', 0, 0)");
        server = new TestServer(folder, true);
        server.run("op Alice");
        // Alice starts at (50,50), outside area 1.
        server.run("tp Alice 50 65 50");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * Entering at (5,5) and then reaching the victory zone at (9,9) wins area 1. Each move gets
     * its own tick.
     */
    private void winArea1() {
        server.run("move Alice 5 61 5");
        server.run("tick");
        server.run("move Alice 9 61 9");
        server.run("tick");
    }

    private void assertActive(boolean active) {
        String info = server.run("as Alice jaltano area info 1");
        assertTrue(info.contains("active: " + active), info);
    }

    @Test
    void theIntegrationStartsThoughBetonQuestIsNamedFirst() {
        assertTrue(server.output().contains("BetonQuest integration initialized successfully."));
        assertTrue(server.run("bq action leforceactivateareabyid 1").contains("Ran the action"));
    }

    @Test
    void forceAndUnforceById() {
        server.run("bq action leforceactivateareabyid 1");
        assertActive(true);
        server.run("bq action leunforceactivateareabyid 1");
        assertActive(false);
        // No area 9 exists. The action reports that, yet it still counts as run.
        String unknown = server.run("bq action leunforceactivateareabyid 9");
        assertTrue(unknown.contains("No area found with ID: 9.") && unknown.contains("Ran the action"), unknown);
    }

    @Test
    void forceAndUnforceByLocation() {
        server.run("bq action leforceactivateareabylocation 5;65;5;world");
        assertActive(true);
        server.run("bq action leunforceactivateareabylocation 5;65;5;world");
        assertActive(false);
        // (50,65,50) lies in no area.
        assertTrue(server.run("bq action leforceactivateareabylocation 50;65;50;world").contains("No area found at location"));
    }

    @Test
    void wonAreaConditionIsTrueAfterAWin() {
        // Before any win, the condition is false.
        assertTrue(server.run("bq condition Alice leplayerwonarea 5;65;5;world").contains("is false for Alice"));
        winArea1();
        assertTrue(server.run("bq condition Alice leplayerwonarea 5;65;5;world").contains("is true for Alice"));
        // A location in no area gives a quest error instead of false.
        assertTrue(server.run("bq condition Alice leplayerwonarea 50;65;50;world").contains("Quest error: No area found"));
    }

    @Test
    void componentActivatedObjective() {
        // The prism is at (5,61,5), while (6,61,5) holds no component.
        server.run("bq objective Alice lecomponentactivated 5;61;5;world");
        server.run("bq objective Alice lecomponentactivated 6;61;5;world");
        // Activating area 1 activates the prism, so only the objective on its location completes.
        String activation = server.run("jaltano area forceActivateById 1");
        assertTrue(activation.contains("Alice completed the objective lecomponentactivated 5;61;5;world"), activation);
        assertFalse(activation.contains("6;61;5"), activation);
    }

    @Test
    void componentDeactivatedObjective() {
        // The area is forced active first so that releasing it deactivates the prism.
        server.run("jaltano area forceActivateById 1");
        server.run("bq objective Alice lecomponentdeactivated 5;61;5;world");
        assertTrue(server.run("jaltano area unforceActivateById 1").contains("Alice completed the objective lecomponentdeactivated"));
    }

    @Test
    void areaWinObjective() {
        server.run("bq objective Alice leplayerwinarea 5;61;5;world");
        winArea1();
        // The whole server output is checked, because winArea1 discards the result of each
        // command.
        assertTrue(server.output().contains("Alice completed the objective leplayerwinarea"));
    }
}
