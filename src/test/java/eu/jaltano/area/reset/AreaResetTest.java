/*
 * Checks area resets. A player inside an active area asks for a reset with the command or the
 * reset item and is held in place as a spectator. Once 40 ticks have run, the player is back at
 * the area checkpoint in their former game mode. With several players inside, the reset needs a
 * vote, which can expire. The walk helper moves a player and ticks once so the plugin sees each
 * move before the next step.
 */
package eu.jaltano.area.reset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.jaltano.TestServer;

import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AreaResetTest {

    @TempDir
    Path folder;

    private TestServer server;

    /**
     * Area 1 spans 0..10 with its checkpoint at 2 61 2.
     */
    @BeforeEach
    void start() throws Exception {
        // The checkpoint is set to (2,61,2) directly in the stored area row before the server
        // starts.
        TestServer.createArea(folder, "UPDATE area SET checkpointX = 2, checkpointY = 61, checkpointZ = 2");
        server = new TestServer(folder);
        server.run("tp Alice 20 61 20");
        server.run("tp Bob 20 61 30");
        // Alice plays in adventure mode so the test can see her mode restored after the reset. Bob
        // keeps his starting mode.
        server.run("gamemode Alice adventure");
        server.run("tick");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * All moves happen at y 61, the floor level inside area 1.
     */
    private void walk(String player, String x, String z) {
        server.run("move " + player + " " + x + " 61 " + z);
        server.run("tick");
    }

    @Test
    void aPlayerAloneIsResetToTheCheckpoint() {
        walk("Alice", "7", "7");
        server.run("as Alice jaltano area reset");
        // The reset holds Alice as a spectator where she stood, at (7,61,7).
        assertTrue(server.run("players").contains("Alice: world 7.0 61.0 7.0 SPECTATOR"));
        walk("Alice", "8", "8");
        // A move during the reset does not shift her.
        assertTrue(server.run("players").contains("Alice: world 7.0 61.0 7.0 SPECTATOR"));
        String done = server.run("tick 40");
        assertTrue(done.contains("[Alice] The area was reset."), done);
        // She ends at the checkpoint with adventure mode restored.
        assertTrue(server.run("players").contains("Alice: world 2.0 61.0 2.0 ADVENTURE"));
    }

    @Test
    void anAreaEmptiedDuringItsResetStopsOnceTheResetIsOver() {
        walk("Alice", "7", "7");
        server.run("as Alice jaltano area reset");
        // Alice leaves mid-reset, so the area is empty while the reset runs.
        server.run("quit Alice");
        // 41 ticks take the test just past the 40-tick reset.
        server.run("tick 41");
        server.run("op Bob");
        String info = server.run("as Bob jaltano area info 1");
        // Once the reset is over, the area is neither loaded nor active.
        assertTrue(info.contains("Loaded: false, active: false"), info);
    }

    @Test
    void aResetStartsARunThatMayBeWonAgain() throws Exception {
        // The victory zone covers x and z 8..10 in area 1's corner.
        TestServer.sql(folder, "INSERT INTO victory_area (area_id, minX, minY, minZ, maxX, maxY, maxZ) VALUES (1, 8, 60, 8, 10, 70, 10)");
        walk("Alice", "7", "7");
        // The first walk enters the area, and the second reaches the victory zone for the first
        // win.
        walk("Alice", "9", "9");
        server.run("as Alice jaltano area reset");
        server.run("tick 40");
        // The reset puts Alice at the checkpoint (2,2), outside the victory zone, so walking to
        // (9,9) wins the area a second time.
        walk("Alice", "9", "9");
        assertEquals("2", TestServer.query(folder, "SELECT nb_victories FROM area_player_stats"));
    }

    @Test
    void severalPlayersVote() {
        walk("Alice", "7", "7");
        walk("Bob", "6", "6");
        // With two players inside, Alice's request counts as one of two votes, and Bob is told.
        assertTrue(server.run("as Alice jaltano area reset").contains("[Bob] Reset vote: 1/2."));
        // Left alone for 600 ticks, the vote lapses.
        assertTrue(server.run("tick 600").contains("[Alice] The reset vote expired."));

        server.run("as Alice jaltano area reset");
        server.run("as Bob jaltano area reset");
        // With both votes in, the reset starts and holds Bob in place.
        assertTrue(server.run("players").contains("Bob: world 6.0 61.0 6.0 SPECTATOR"));
        server.run("tick 40");
        // Bob returns to the checkpoint in survival, his mode before the reset.
        assertTrue(server.run("players").contains("Bob: world 2.0 61.0 2.0 SURVIVAL"));
    }

    @Test
    void theResetItemAsksForASecondClick() throws Exception {
        walk("Alice", "7", "7");
        // The item classes are reached through server.pluginClass and reflection. The null passed
        // to getItemStack fills its Player parameter.
        Class<?> item = server.pluginClass("eu.jaltano.common.items.Item");
        Class<?> factory = server.pluginClass("eu.jaltano.common.items.ItemsFactory");
        ItemStack resetItem = (ItemStack) factory.getMethod("getItemStack", item, Player.class).invoke(
                factory.getMethod("getInstance").invoke(null), item.getField("AREA_RESET").get(null), null);
        Bukkit.getPlayer("Alice").getInventory().setItemInMainHand(resetItem);
        // The first right-click only asks for confirmation.
        assertTrue(server.run("rightclick Alice").contains("Click again to reset the area."));
        server.run("rightclick Alice");
        // The second right-click starts the reset.
        assertTrue(server.run("players").contains("Alice: world 7.0 61.0 7.0 SPECTATOR"));
    }

    @Test
    void aPlayerOutsideAnActiveAreaIsRefused() {
        // Alice is still at (20,20), outside area 1.
        assertTrue(server.run("as Alice jaltano area reset").contains("You are not in an area."));
    }
}
