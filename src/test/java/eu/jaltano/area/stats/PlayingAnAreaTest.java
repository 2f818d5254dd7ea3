/*
 * Checks what happens as players walk through an area: it activates on entry and deactivates when
 * they leave, reaching the victory zone wins it, and the results go into area_player_stats,
 * player_global_stats, area_global_stats and bonus_obtained. Setup stores a victory zone and a
 * bonus in area 1 and starts both players outside it. The last test calls the plugin's progress
 * grant and reset services by reflection and checks the same tables.
 */
package eu.jaltano.area.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.jaltano.TestServer;

import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayingAnAreaTest {

    /**
     * The name-based UUID of "OfflinePlayer:Alice", the form used for offline-mode players, so it
     * matches the rows written for Alice.
     */
    private static final UUID ALICE = UUID.nameUUIDFromBytes("OfflinePlayer:Alice".getBytes());

    @TempDir
    Path folder;

    private TestServer server;

    /**
     * Area 1 spans 0..10 with a victory area in its corner 8..10 and a bonus at 5 61 5.
     */
    @BeforeEach
    void start() throws Exception {
        // The victory zone covers x and z 8..10. The bonus stands at (5,61,5), on the path the
        // tests walk into the area.
        TestServer.createArea(folder,
                "INSERT INTO victory_area (area_id, minX, minY, minZ, maxX, maxY, maxZ) VALUES (1, 8, 60, 8, 10, 70, 10)",
                "INSERT INTO component (area_id, type, x, y, z, face, vectorX, vectorY, vectorZ, mode, min, max)"
                        + " VALUES (1, 'BONUS', 5, 61, 5, 'NORTH', 0, 0, 0, '', 0, 0)");
        server = new TestServer(folder);
        server.run("op Alice");
        server.run("tp Alice 20 65 20");
        server.run("tp Bob 20 65 30");
        // One tick lets the server settle the starting teleports before any walk.
        server.run("tick");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * Each move is followed by one tick so the plugin handles it before the next step.
     */
    private void walk(String player, String x, String z) {
        server.run("move " + player + " " + x + " 61 " + z);
        server.run("tick");
    }

    @Test
    void enteringActivatesTheAreaAndLeavingDeactivatesIt() {
        walk("Alice", "5", "5");
        assertTrue(server.run("as Alice jaltano area info 1").contains("Loaded: true, active: true"));
        walk("Alice", "20", "20");
        // Walking back to (20,20) leaves area 1 with no player inside.
        assertTrue(server.run("as Alice jaltano area info 1").contains("Loaded: false, active: false"));
    }

    @Test
    void reachingAVictoryAreaWinsTheAreaAndStoresTheRun() throws Exception {
        // Alice enters at (4,4), takes the bonus at (5,5), wins at (9,9) and leaves.
        walk("Alice", "4", "4");
        walk("Alice", "5", "5");
        walk("Alice", "9", "9");
        walk("Alice", "20", "20");
        // One entry and one win. The record and the first winning run each hold the one bonus.
        assertEquals("1,1,1,1", TestServer.query(folder, "SELECT nb_entries, nb_victories, record_nb_bonus, first_run_won_nb_bonus FROM area_player_stats"));
        assertEquals("1", TestServer.query(folder, "SELECT nb_areas_won FROM player_global_stats"));
        assertEquals("1,1", TestServer.query(folder, "SELECT nb_players, nb_victories FROM area_global_stats"));
        assertEquals("1", TestServer.query(folder, "SELECT COUNT(*) FROM bonus_obtained"));
    }

    @Test
    void aPlayerWhoQuitsInsideLeavesTheAreaAndMayWinItAgain() throws Exception {
        walk("Alice", "5", "5");
        walk("Alice", "9", "9");
        // Alice quits while still inside area 1.
        server.run("quit Alice");
        // The tick handles her exit from the area, and it must not throw.
        String exit = server.run("tick");
        assertFalse(exit.contains("Exception"), exit);
        // "total_time_spent > 0" gives 1, so time spent was stored on quitting.
        assertEquals("1,1", TestServer.query(folder, "SELECT nb_victories, total_time_spent > 0 FROM area_player_stats"));
        // Alice goes back outside first so the next walk counts as a new entry.
        server.run("tp Alice 20 65 20");
        walk("Alice", "5", "5");
        walk("Alice", "9", "9");
        assertEquals("2", TestServer.query(folder, "SELECT nb_victories FROM area_player_stats"));
    }

    @Test
    void recordsKeepOnlyBetterRunsPlayedAlone() throws Exception {
        walk("Alice", "5", "5");
        // Bob's entry means Alice's run is no longer played alone.
        walk("Bob", "6", "6");
        walk("Alice", "9", "9");
        // The win counts, but record_duration stays 0 because Bob was inside.
        assertEquals("1,0", TestServer.query(folder, "SELECT nb_victories, record_duration FROM area_player_stats WHERE nb_victories > 0"));
        walk("Alice", "20", "20");
        walk("Bob", "20", "30");

        walk("Alice", "5", "5");
        // The 20 ms pause makes the solo run's duration positive.
        Thread.sleep(20);
        walk("Alice", "9", "9");
        long record = Long.parseLong(TestServer.query(folder, "SELECT record_duration FROM area_player_stats WHERE nb_victories = 2"));
        assertTrue(record > 0);
        walk("Alice", "20", "20");

        walk("Alice", "5", "5");
        // Waiting record + 50 ms makes this run slower than the record.
        Thread.sleep(record + 50);
        walk("Alice", "9", "9");
        // The third win counts, and the record keeps the faster duration.
        assertEquals("3," + record, TestServer.query(folder, "SELECT nb_victories, record_duration FROM area_player_stats WHERE nb_victories > 0"));
    }

    @Test
    void progressIsGrantedAndReset() throws Exception {
        Class<?> grant = server.pluginClass("eu.jaltano.area.stats.service.ProgressGrantService");
        // Granting area 1 to Alice counts that area and its one bonus.
        Object granted = grant.getMethod("grantVictories", UUID.class, Set.class, boolean.class)
                .invoke(grant.getMethod("getInstance").invoke(null), ALICE, Set.of(1), true);
        assertTrue(granted.toString().contains("areasGranted=1, bonusesGranted=1"), granted.toString());
        assertEquals("1,1", TestServer.query(folder, "SELECT nb_victories, record_nb_bonus FROM area_player_stats"));
        assertEquals("1", TestServer.query(folder, "SELECT nb_areas_won FROM player_global_stats"));

        Class<?> reset = server.pluginClass("eu.jaltano.area.stats.service.ProgressResetService");
        // Clears every area's progress for Alice.
        reset.getMethod("resetAllAreasForPlayer", UUID.class).invoke(reset.getMethod("getInstance").invoke(null), ALICE);
        // query gives null when the table has no rows left.
        assertEquals(null, TestServer.query(folder, "SELECT * FROM area_player_stats"));
        assertEquals(null, TestServer.query(folder, "SELECT * FROM bonus_obtained"));
        // Alice's won-area count drops back to 0.
        assertEquals("0", TestServer.query(folder, "SELECT nb_areas_won FROM player_global_stats"));
    }
}
