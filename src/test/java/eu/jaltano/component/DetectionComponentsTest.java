/*
 * Checks that detection modes drive the components: the redstone winner block turns from gold to
 * redstone block while the area has power, the appearing winner block follows plate 1 only, and
 * the grid is drawn only while a player stands in the victory area. A second test checks the
 * minimum number of ticks a condition must hold before the state changes, and the number of ticks
 * a state is kept after the condition ends. Each test gets a fresh area, an operator Alice parked
 * at 20 61 20, and walk, which moves her and then runs one tick so each step is evaluated.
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
 * Area 1 with plates pressed by players at 5 61 5 and 3 61 5, a redstone winner block at 2 65 2 on
 * one powered block, an appearing winner block at 3 65 2 that follows the first plate, and a grid
 * destroying cubes from 1 61 7 to 3 63 7 that follows the players in the victory area 8..10.
 */
class DetectionComponentsTest {

    @TempDir
    Path folder;

    private TestServer server;

    @BeforeEach
    void start() throws Exception {
        // Only the appearing block has a target id, 1, which is the plate at 5 61 5; the grid
        // spans 1 61 7 plus (2, 2, 0), up to 3 63 7.
        TestServer.createArea(folder,
                "INSERT INTO victory_area (area_id, minX, minY, minZ, maxX, maxY, maxZ) VALUES (1, 8, 60, 8, 10, 70, 10)",
                "INSERT INTO component (_id, area_id, type, x, y, z, mode, min, max, vectorX, vectorY, vectorZ,"
                        + " plate_activators, target_activable_component_id, destroy_cubes) VALUES"
                        + " (1, 1, 'CUBE_PRESSURE_PLATE', 5, 61, 5, 'DETECTION_REDSTONE', 0, 0, 0, 0, 0, 1, -1, 0),"
                        + " (2, 1, 'CUBE_PRESSURE_PLATE', 3, 61, 5, 'DETECTION_REDSTONE', 0, 0, 0, 0, 0, 1, -1, 0),"
                        + " (3, 1, 'REDSTONE_WINNER_BLOCK', 2, 65, 2, 'DETECTION_REDSTONE', 1, 1, 0, 0, 0, 0, -1, 0),"
                        + " (4, 1, 'APPEARING_WINNER_BLOCK', 3, 65, 2, 'DETECTION_SPECIFIC_ACTIVABLE_COMPONENT', 0, 0, 0, 0, 0, 0, 1, 0),"
                        + " (5, 1, 'EMANCIPATION_GRID', 1, 61, 7, 'DETECTION_VICTORY_AREA', 1, 10, 2, 2, 0, 0, -1, 1)");
        server = new TestServer(folder);
        // Operator status lets Alice use the info command that the first test needs.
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
     * The whole output of the block command is compared, trailing newline included, so any other
     * text fails.
     */
    private void assertBlocks(String winnerBlock, String appearingBlock) {
        assertEquals("world 2 65 2: minecraft:" + winnerBlock + "\n", server.run("block world 2 65 2"));
        assertEquals("world 3 65 2: minecraft:" + appearingBlock + "\n", server.run("block world 3 65 2"));
    }

    private static boolean gridDrawn() {
        return Bukkit.getWorld("world").getEntities().stream()
                .anyMatch(entity -> entity.getScoreboardTags().contains("jaltano-emancipation-grid-line"));
    }

    @Test
    void detectionComponentsFollowTheirCondition() {
        // With the info item held, a right click on the winner block prints its state.
        server.run("as Alice jaltano info give");
        walk("1", "1");
        assertBlocks("gold_block", "air");
        assertTrue(server.run("rightclick Alice 2 65 2").contains("State: deactivated"));
        walk("5", "5");
        assertBlocks("redstone_block", "gold_block");
        assertTrue(server.run("rightclick Alice 2 65 2").contains("State: activated"));
        // The plate at 3 61 5 still powers the area, so the winner block stays redstone, but the
        // appearing block follows plate 1 only and turns back to air.
        walk("3", "5");
        assertBlocks("redstone_block", "air");
        walk("1", "1");
        assertBlocks("gold_block", "air");
        assertFalse(gridDrawn());
        walk("9", "9");
        // Standing at 9 9 puts Alice in the victory area 8..10, and the grid is checked only after
        // two more ticks.
        server.run("tick 2");
        assertTrue(gridDrawn());
        walk("1", "1");
        assertFalse(gridDrawn());
    }

    @Test
    void theConditionMustHoldItsTicksAndTheStateIsKeptItsTicks() throws Exception {
        // The delays apply to component 3 only, so the appearing block below still changes on the
        // first tick.
        TestServer.sql(folder, "UPDATE component SET min_condition_met_ticks = 20, min_state_hold_ticks = 20 WHERE _id = 3");
        walk("5", "5");
        server.run("tick 19");
        // The tick in walk plus 19 makes 20 ticks on the plate, and the winner block is still
        // gold; it changes on the next tick.
        assertBlocks("gold_block", "gold_block");
        server.run("tick");
        assertBlocks("redstone_block", "gold_block");
        walk("1", "1");
        server.run("tick 18");
        // After leaving, the tick in walk plus 18 makes 19 ticks, and the winner block keeps its
        // activated state; the 20th tick turns it back to gold.
        assertBlocks("redstone_block", "air");
        server.run("tick");
        assertBlocks("gold_block", "air");
    }
}
