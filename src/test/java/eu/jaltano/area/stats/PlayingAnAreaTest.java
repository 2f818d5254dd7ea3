package eu.jaltano.area.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.jaltano.TestServer;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayingAnAreaTest {

    private static final UUID ALICE = UUID.nameUUIDFromBytes("OfflinePlayer:Alice".getBytes());

    @TempDir
    Path folder;

    private TestServer server;

    /**
     * Area 1 spans 0..10 with a victory area in its corner 8..10 and a bonus at 5 61 5.
     */
    @BeforeEach
    void start() throws Exception {
        server = new TestServer(folder);
        server.run("op Alice");
        server.run("as Alice jaltano area create 0 60 0 10 70 10");
        server.stop();
        sql("INSERT INTO victory_area (area_id, minX, minY, minZ, maxX, maxY, maxZ) VALUES (1, 8, 60, 8, 10, 70, 10)");
        sql("INSERT INTO component (area_id, type, x, y, z, face, vectorX, vectorY, vectorZ, mode, min, max)"
                + " VALUES (1, 'BONUS', 5, 61, 5, 'NORTH', 0, 0, 0, '', 0, 0)");
        server = new TestServer(folder);
        server.run("op Alice");
        server.run("tp Alice 20 65 20");
        server.run("tp Bob 20 65 30");
        server.run("tick");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    private void sql(String update) throws Exception {
        try (Connection conn = connection(); Statement statement = conn.createStatement()) {
            statement.executeUpdate(update);
        }
    }

    private String row(String query) throws Exception {
        try (Connection conn = connection(); Statement statement = conn.createStatement();
             ResultSet rs = statement.executeQuery(query)) {
            if (!rs.next()) {
                return null;
            }
            StringBuilder row = new StringBuilder();
            for (int column = 1; column <= rs.getMetaData().getColumnCount(); column++) {
                row.append(column > 1 ? "," : "").append(rs.getString(column));
            }
            return row.toString();
        }
    }

    private Connection connection() throws Exception {
        return DriverManager.getConnection("jdbc:sqlite:" + folder.resolve("plugins/JaltaNo/database.sqlite"));
    }

    private void walk(String player, String x, String z) {
        server.run("move " + player + " " + x + " 61 " + z);
        server.run("tick");
    }

    @Test
    void enteringActivatesTheAreaAndLeavingDeactivatesIt() {
        walk("Alice", "5", "5");
        assertTrue(server.run("as Alice jaltano area info 1").contains("Loaded: true, active: true"));
        walk("Alice", "20", "20");
        assertTrue(server.run("as Alice jaltano area info 1").contains("Loaded: false, active: false"));
    }

    @Test
    void reachingAVictoryAreaWinsTheAreaAndStoresTheRun() throws Exception {
        walk("Alice", "4", "4");
        walk("Alice", "5", "5");
        walk("Alice", "9", "9");
        walk("Alice", "20", "20");
        assertEquals("1,1,1,1", row("SELECT nb_entries, nb_victories, record_nb_bonus, first_run_won_nb_bonus FROM area_player_stats"));
        assertEquals("1", row("SELECT nb_areas_won FROM player_global_stats"));
        assertEquals("1,1", row("SELECT nb_players, nb_victories FROM area_global_stats"));
        assertEquals("1", row("SELECT COUNT(*) FROM bonus_obtained"));
    }

    @Test
    void recordsKeepOnlyBetterRunsPlayedAlone() throws Exception {
        walk("Alice", "5", "5");
        walk("Bob", "6", "6");
        walk("Alice", "9", "9");
        assertEquals("1,0", row("SELECT nb_victories, record_duration FROM area_player_stats WHERE nb_victories > 0"));
        walk("Alice", "20", "20");
        walk("Bob", "20", "30");

        walk("Alice", "5", "5");
        Thread.sleep(20);
        walk("Alice", "9", "9");
        long record = Long.parseLong(row("SELECT record_duration FROM area_player_stats WHERE nb_victories = 2"));
        assertTrue(record > 0);
        walk("Alice", "20", "20");

        walk("Alice", "5", "5");
        Thread.sleep(record + 50);
        walk("Alice", "9", "9");
        assertEquals("3," + record, row("SELECT nb_victories, record_duration FROM area_player_stats WHERE nb_victories > 0"));
    }

    @Test
    void progressIsGrantedAndReset() throws Exception {
        Class<?> grant = server.pluginClass("eu.jaltano.area.stats.service.ProgressGrantService");
        Object granted = grant.getMethod("grantVictories", UUID.class, Set.class, boolean.class)
                .invoke(grant.getMethod("getInstance").invoke(null), ALICE, Set.of(1), true);
        assertTrue(granted.toString().contains("areasGranted=1, bonusesGranted=1"), granted.toString());
        assertEquals("1,1", row("SELECT nb_victories, record_nb_bonus FROM area_player_stats"));
        assertEquals("1", row("SELECT nb_areas_won FROM player_global_stats"));

        Class<?> reset = server.pluginClass("eu.jaltano.area.stats.service.ProgressResetService");
        reset.getMethod("resetAllAreasForPlayer", UUID.class).invoke(reset.getMethod("getInstance").invoke(null), ALICE);
        assertEquals(null, row("SELECT * FROM area_player_stats"));
        assertEquals(null, row("SELECT * FROM bonus_obtained"));
        assertEquals("0", row("SELECT nb_areas_won FROM player_global_stats"));
    }
}
