/*
 * Runs the race build commands on the server from RaceTestBase: creating a build and its builder
 * book, editing its settings, adding levels from downloadable schematics, generating and
 * continuing copies of levels as areas, setting exit teleporters with a wand, resetting and
 * deleting with a confirmation step, and the cases that are refused. Results are read from command
 * output, inventory listings and area info, so the expected coordinates follow from where each
 * copy is pasted.
 */
package eu.jaltano.multilevelrace;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RaceBuildCommandsTest extends RaceTestBase {

    @Test
    void createOpensTheBuilderForAPlayer() {
        assertTrue(server.run("jaltano race create a").contains("[console] Race build a created."));
        // A player who creates a build also gets the builder, whose Levels book in slot 0 shows
        // that no level has been added yet.
        assertTrue(server.run("as Alice jaltano race create b").contains("Race build b created."));
        assertTrue(server.run("inv Alice").contains("0: BOOK x1 \"Levels\" [No level yet"));
    }

    @Test
    void editChangesTheSettingsOfADraft() throws Exception {
        server.run("jaltano race create b");
        server.run("as Alice jaltano race edit b");
        server.run("click Alice 1");
        // The clicks on slots 1 and 2 change the players per copy to DUO and the number of copies
        // to 2, as the listing below confirms.
        server.run("click Alice 2");
        String builder = server.run("inv Alice");
        assertTrue(builder.contains("\"Players per copy; click to change\" [DUO]") && builder.contains("[2]"), builder);
        assertTrue(server.run("jaltano race list").contains("b (DRAFT): 0 levels, DUO, 2 copies"));
    }

    @Test
    void addLevelDownloadsTheOnlineSchematic() throws Exception {
        server.run("jaltano race create b");
        // Tab completion offers the schematics available for download.
        assertTrue(server.run("tab Alice jaltano race addlevel b ").contains("[lvl1, lvl2]"));
        String out = addLevel("b", "lvl2");
        assertTrue(out.contains("Downloading level lvl2...") && out.contains("Level lvl2 added as level 1."), out);
        // Levels are numbered in the order they are added, so lvl2, added first, is level 1.
        assertTrue(addLevel("b", "lvl1").contains("Level lvl1 added as level 2."));
        server.run("as Alice jaltano race edit b");
        assertTrue(server.run("inv Alice").contains("[1. lvl2, 2. lvl1]"));
    }

    @Test
    void generatePastesEveryCopyOfEveryLevel() throws Exception {
        assertTrue(generate(2).contains("Race build b generated: 2 levels, 2 copies."));
        assertTrue(server.run("block world 119 60 126").contains("minecraft:stone"));
        String area = server.run("as Alice jaltano area info 4");
        // Area 4 spans 116..122 by 60..64 by 123..129, and 119 60 126 is 3 blocks in from its low
        // corner on x and z, at its base, where stone was pasted.
        assertTrue(area.contains("(116.0, 60.0, 123.0) to (122.0, 64.0, 129.0)") && area.contains("PRISM: 1"), area);
        assertTrue(server.run("as Alice jaltano area info 6").contains("(139.0, 60.0, 121.0) to (143.0, 63.0, 125.0)"));
    }

    @Test
    void continuePastesTheLevelsAddedLater() throws Exception {
        generate(1);
        addLevel("b", "lvl1");
        // Generate pasted the one level the build had; continue pastes only the level added after
        // it, and a second continue finds nothing left to do.
        assertTrue(server.run("as Alice jaltano race continue b").contains("Race build b: 1 more levels generated."));
        assertTrue(server.run("as Alice jaltano area info 5").contains("(160.0, 60.0, 100.0) to (166.0, 64.0, 106.0)"));
        assertTrue(server.run("as Alice jaltano race continue b").contains("Every level of b is generated."));
    }

    @Test
    void theWandSetsTheExitTeleporterOfTheLevelWhereTheAdminStands() throws Exception {
        generate(1);
        assertTrue(server.run("as Alice jaltano race exitteleporter b").contains("Exit teleporter wand for b given."));
        String out = server.run("rightclick Alice");
        // Outside every level, the wand lists the levels still missing an exit teleporter and
        // offers a clickable tp command.
        assertTrue(out.contains("You are in no level of b.") && out.contains("2 levels have no exit teleporter yet:")
                && out.contains("[click: suggest_command /jaltano race tp b]"), out);
        server.run("tp Alice 120 61 104");
        assertTrue(server.run("rightclick Alice").contains("Exit teleporter of level lvl1 of b set."));
        // A second click in the same level moves the teleporter that the first click set.
        assertTrue(server.run("rightclick Alice").contains("Exit teleporter of level lvl1 of b moved here."));
        assertTrue(server.run("as Alice jaltano race tp b").contains("Teleported to b."));
        server.run("tp Alice 142 61 102");
        server.run("rightclick Alice");
        // Setting the exit teleporter of the second level, around 142 61 102, makes the build
        // COMPLETE.
        assertTrue(server.run("as Alice jaltano race list").contains("b (COMPLETE): 2 levels, SOLO, 1 copies"));
    }

    @Test
    void resetAsksForConfirmationThenEmptiesTheCopies() throws Exception {
        generate(1);
        assertTrue(server.run("as Alice jaltano race reset b")
                .contains("Reset b (GENERATED, 2 areas placed)? Type /jaltano race reset b confirm"));
        assertTrue(server.run("as Alice jaltano race reset b confirm").contains("Race build b reset."));
        // Resetting clears the pasted blocks and removes the areas, and the build goes back to
        // DRAFT with its 2 levels.
        assertTrue(server.run("block world 119 60 103").contains("minecraft:air"));
        assertTrue(server.run("as Alice jaltano area info 3").contains("No area found."));
        assertTrue(server.run("as Alice jaltano race reset b").contains("The build b has nothing to reset."));
        assertTrue(server.run("as Alice jaltano race list").contains("b (DRAFT): 2 levels"));
    }

    @Test
    void deleteAsksForConfirmationUnlessTheDraftIsClean() throws Exception {
        generate(1);
        assertTrue(server.run("as Alice jaltano race delete b").contains("Type /jaltano race delete b confirm"));
        assertTrue(server.run("as Alice jaltano race delete b confirm").contains("Race build b deleted."));
        assertTrue(server.run("as Alice jaltano area info 4").contains("No area found."));
        server.run("as Alice jaltano race create c");
        // The empty draft c is deleted at once, with no confirmation step.
        assertTrue(server.run("as Alice jaltano race delete c").contains("Race build c deleted (0 levels)."));
        assertTrue(server.run("as Alice jaltano race list").contains("No race build."));
    }

    @Test
    void refusals() throws Exception {
        server.run("jaltano race create b");
        // B is refused because b already exists, so build names are compared without regard to
        // case.
        assertTrue(server.run("as Alice jaltano race create B").contains("The race build B already exists."));
        assertTrue(addLevel("b", "nope").contains("The schematic nope does not exist."));
        addLevel("b", "lvl1");
        server.run("tp Alice -20 60 0");
        String out = server.run("as Alice jaltano race generate b");
        // From -20 60 0 the first copy would overlap area 1, so generation is refused and the
        // build never reaches GENERATED.
        assertTrue(out.contains("Copy 1 of level lvl1 of b would be pasted over area 1 (0, 60, 0) to (6, 64, 6)."), out);
        assertFalse(server.run("as Alice jaltano race list").contains("GENERATED"));
        assertTrue(server.run("as Bob jaltano race create c").contains("permission"));
    }
}
