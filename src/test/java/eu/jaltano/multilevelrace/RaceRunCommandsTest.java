/*
 * Tests the race run commands (list, tp, start, stop and results) and their refusals, on the
 * server that RaceTestBase prepares. Most tests first build b with complete or generate. They then
 * send commands as Alice, an operator, or as the players Bob and Carol. Each check reads the
 * replies and the player positions that the server prints. Moving a player onto an exit teleporter
 * takes them to the next level, or from the last level back to the spawn anchor with a recorded
 * finish.
 */
package eu.jaltano.multilevelrace;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RaceRunCommandsTest extends RaceTestBase {

    @Test
    void listShowsAdminsEveryBuildAndPlayersThoseGenerated() throws Exception {
        complete(1);
        server.run("jaltano race create draft");
        String admin = server.run("as Alice jaltano race list");
        // Alice is an operator, so she also sees the draft build; b lists the two levels added by
        // generate and the single copy asked of complete.
        assertTrue(admin.contains("b (COMPLETE): 2 levels, SOLO, 1 copies") && admin.contains("draft (DRAFT)"), admin);
        String player = server.run("as Bob jaltano race list");
        // Bob sees only b and not the draft, and each reply line carries his name in brackets.
        assertTrue(player.contains("[Bob] b (COMPLETE): 2 levels") && !player.contains("draft"), player);
    }

    @Test
    void tpSendsAPlayerToTheSpawnAnchor() throws Exception {
        complete(1);
        assertTrue(server.run("as Bob jaltano race tp b").contains("[Bob] Teleported to b."));
        // The spawn anchor is Alice's spot (100, 60, 100), where generate ran.
        assertTrue(server.run("players").contains("Bob: world 100.0 60.0 100.0"));
    }

    @Test
    void startSendsEachPlayerWaitingIntoTheFirstLevelOfACopy() throws Exception {
        // Two copies give each of the two waiting players a copy of their own.
        complete(2);
        server.run("as Bob jaltano race tp b");
        server.run("as Carol jaltano race tp b");
        String out = server.run("as Alice jaltano race start b");
        assertTrue(out.contains("[Bob] Go! b, copy 1, level 1: lvl1.") && out.contains("[Carol] Go! b, copy 2, level 1: lvl1.")
                && out.contains("[Alice] Run of b started with 2 players."), out);
        String players = server.run("players");
        // Each start spot is the middle block of level 1, one block above its floor, plus 0.5.
        // Copy 1 spans x 116 to 122 and z 100 to 106, which gives 119.5 and 103.5. Copy 2 lies 23
        // blocks south, at z 123 to 129, which gives 126.5.
        assertTrue(players.contains("Bob: world 119.5 61.0 103.5") && players.contains("Carol: world 119.5 61.0 126.5"), players);
        assertTrue(server.run("jaltano race list").contains("[running]"));
    }

    @Test
    void exitTeleportersLeadToTheNextLevelThenToTheFinish() throws Exception {
        complete(2);
        server.run("as Bob jaltano race tp b");
        server.run("as Carol jaltano race tp b");
        server.run("as Alice jaltano race start b");
        // Copy 2's level 1 exit teleporter is 23 blocks south of copy 1's, which sits at (120, 61,
        // 104).
        assertTrue(server.run("move Carol 120 61 127").contains("[Carol] Level 2: lvl2."));
        // Level 2 of copy 2 spans x 139 to 143 and z 121 to 125, 21 blocks south of copy 1's, so
        // its middle gives 141.5 and 123.5.
        assertTrue(server.run("players").contains("Carol: world 141.5 61.0 123.5"));
        String out = server.run("move Carol 142 61 123");
        assertTrue(out.contains("[Carol] You finished b in") && out.contains("Carol moved to world 100.0 60.0 100.0")
                && !out.contains("over"), out);
        server.run("move Bob 120 61 104");
        // Bob is the last runner to finish, so the run ends.
        assertTrue(server.run("move Bob 142 61 102").contains("[Bob] The run of b is over."));
        assertTrue(server.run("jaltano race results b").contains("b, run 1 of 1 (FINISHED), page 1 of 1:"));
    }

    @Test
    void stopEndsTheRun() throws Exception {
        complete(1);
        server.run("as Bob jaltano race tp b");
        server.run("as Alice jaltano race start b");
        String out = server.run("as Alice jaltano race stop b");
        assertTrue(out.contains("[Bob] The run of b is over.") && out.contains("[Alice] Run of b stopped."), out);
        assertFalse(server.run("jaltano race list").contains("[running]"));
    }

    @Test
    void resultsShowTheFinishesByRunAndPage() throws Exception {
        complete(1);
        server.run("as Bob jaltano race tp b");
        server.run("as Alice jaltano race start b");
        server.run("move Bob 120 61 104");
        server.run("move Bob 142 61 102");
        server.run("as Bob jaltano race tp b");
        server.run("as Alice jaltano race start b");
        server.run("as Alice jaltano race stop b");
        String out = server.run("jaltano race results b 1");
        assertTrue(out.contains("b, run 1 of 2 (FINISHED), page 1 of 1:") && out.contains("1. Bob (copy 1) 0:0"), out);
        out = server.run("as Bob jaltano race results b");
        // Without a run number, results shows the latest run, here the stopped one with no finish.
        assertTrue(out.contains("b, run 2 of 2 (STOPPED), page 1 of 1:") && out.contains("No finish."), out);
        // The argument after the run number is the page.
        assertTrue(server.run("jaltano race results b 1 2").contains("There is no page 2; the run has 1."));
        assertTrue(server.run("jaltano race results b 3").contains("The build b has run 2 times; there is no run 3."));
    }

    @Test
    void refusals() throws Exception {
        assertTrue(server.run("as Alice jaltano race start nope").contains("No race build nope."));
        generate(1);
        assertTrue(server.run("as Alice jaltano race start b").contains("The build b must be COMPLETE; it is GENERATED."));
        assertTrue(server.run("as Bob jaltano race tp b").contains("The build b must be COMPLETE; it is GENERATED."));
        assertTrue(server.run("as Alice jaltano race stop b").contains("No run of b is going on."));
        server.run("tp Alice 142 61 102");
        server.run("as Alice jaltano race exitteleporter b");
        server.run("rightclick Alice");
        // Only the level 2 exit teleporter is set, so the build is still not COMPLETE.
        assertTrue(server.run("as Alice jaltano race start b").contains("must be COMPLETE"));
        server.run("tp Alice 120 61 104");
        server.run("rightclick Alice");
        // Both exit teleporters are now set, but nobody stands at the spawn: Alice is on level 1's
        // exit.
        assertTrue(server.run("as Alice jaltano race start b").contains("Nobody waits at the spawn of b."));
        // Nothing has been started in this test, so b has no run to show.
        assertTrue(server.run("jaltano race results b").contains("The build b has no run."));
    }
}
