/*
 * Checks schematic copy, save, load and paste. Setup stores a prism and a receiver in area 1,
 * starts the server and puts a stone block inside the area. Selections come from pos1 and pos2, or
 * from corners given on the console. copy takes the selection, save and load write and read a
 * named yml file under plugins/JaltaNo/schematics, and paste builds a new area at the player.
 * pasteAt100AndCheck is the shared check that the paste moved blocks, components and the area by
 * 100 in x and z.
 */
package eu.jaltano.area.schematic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.jaltano.TestServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Area 1 spans (0, 60, 0) to (10, 70, 10) and holds a prism, a receiver of any colour and a
 * stone block.
 */
class AreaSchematicCommandTest {

    @TempDir
    Path folder;

    private TestServer server;

    @BeforeEach
    void start() throws Exception {
        TestServer.createArea(folder, "INSERT INTO component (area_id, type, x, y, z, face, vectorX, vectorY, vectorZ, mode, min, max, color)"
                + " VALUES (1, 'PRISM', 5, 61, 5, 'NORTH', 0, 0, 0, 'DETECTION_REDSTONE', 0, 0, 16),"
                + " (1, 'LASER_RECEIVER', 3, 61, 3, 'UP', 0, 0, 0, NULL, 0, 0, 16)");
        restart();
        // The stone at (1,60,1) shows that blocks are copied. After a paste at 100 it must appear
        // at (101,60,101).
        server.run("setblock world 1 60 1 stone");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * Does not stop a running server, so callers stop it first.
     */
    private void restart() throws Exception {
        server = new TestServer(folder);
        server.run("op Alice");
    }

    private void pasteAt100AndCheck() throws Exception {
        // The paste is placed at Alice's position, so the area's minimum moves from (0,60,0) to
        // (100,60,100).
        server.run("tp Alice 100 60 100");
        assertTrue(server.run("as Alice jaltano schematic paste").contains("Schematic pasted."));
        assertTrue(server.run("block world 101 60 101").contains("minecraft:stone"));
        // Rows are sorted by type, so the receiver comes first. Its x goes from 3 to 103 and the
        // prism's from 5 to 105, and colour 16 is kept on both.
        assertEquals("LASER_RECEIVER,103.0,16 PRISM,105.0,16",
                TestServer.query(folder, "SELECT type || ',' || x || ',' || color FROM component WHERE area_id = 2 ORDER BY type"));
        // The new area keeps the width of 10: x 100 to 110.
        assertEquals("100.0,110.0", TestServer.query(folder, "SELECT minX || ',' || maxX FROM area WHERE _id = 2"));
    }

    @Test
    void copyThenPasteMakesANewStoredArea() throws Exception {
        server.run("pos1 Alice 0 60 0");
        server.run("pos2 Alice 10 70 10");
        // The area holds no key chests, so the count is 0.
        assertTrue(server.run("as Alice jaltano schematic copy").contains("Selection copied; 0 key chests"));
        pasteAt100AndCheck();
        assertTrue(server.run("as Alice jaltano area info 2").contains("PRISM: 1"));
    }

    @Test
    void saveThenLoadAfterARestart() throws Exception {
        // The corners are given maximum first, and copy accepts either order.
        server.run("pos1 Alice 10 70 10");
        server.run("pos2 Alice 0 60 0");
        server.run("as Alice jaltano schematic copy");
        assertTrue(server.run("as Alice jaltano schematic save room").contains("Schematic room saved."));
        server.stop();
        restart();
        // After the restart, loading the named save supplies what gets pasted.
        assertTrue(server.run("as Alice jaltano schematic load room").contains("Schematic room loaded."));
        pasteAt100AndCheck();
    }

    @Test
    void consoleSavesARegionByCorners() throws Exception {
        // The console gives both corners and the name in one command, with no player selection.
        assertTrue(server.run("jaltano schematic copyandsave 0 60 0 10 70 10 room").contains("Schematic room saved."));
        assertTrue(Files.exists(folder.resolve("plugins/JaltaNo/schematics/room.yml")));
        server.run("as Alice jaltano schematic load room");
        pasteAt100AndCheck();
    }

    @Test
    void aComponentThatCantBeMappedRefusesThePaste() throws Exception {
        server.run("jaltano schematic copyandsave 0 60 0 10 70 10 room");
        // The original text is kept so that each pass below spoils it in one way only.
        Path file = folder.resolve("plugins/JaltaNo/schematics/room.yml");
        String room = Files.readString(file);
        server.run("tp Alice 100 60 100");
        // An unknown type, then a receiver without its face.
        for (String[] fault : new String[][]{{"type: PRISM", "type: NOSUCHTYPE"}, {"face: UP", "face: null"}}) {
            // One fault per pass: the prism's type is replaced, and then the receiver's face, each
            // time from the original text.
            Files.writeString(file, room.replace(fault[0], fault[1]));
            server.run("as Alice jaltano schematic load room");
            assertTrue(server.run("as Alice jaltano schematic paste").contains("Invalid schematic"));
        }
        // The refused pastes placed no stone at (101,60,101).
        assertTrue(server.run("block world 101 60 101").contains("minecraft:air"));
        // The refused pastes also created no area, so only area 1 exists.
        assertEquals("1", TestServer.query(folder, "SELECT COUNT(*) FROM area"));
    }

    @Test
    void refusals() {
        server.run("op Bob");
        // Bob has no pos1, pos2 or copy yet, so both commands find no valid selection.
        assertTrue(server.run("as Bob jaltano schematic copy").contains("Invalid selection."));
        assertTrue(server.run("as Bob jaltano schematic paste").contains("Invalid selection."));
        server.run("pos1 Bob 5 60 5");
        server.run("pos2 Bob 20 70 20");
        // The selection 5..20 cuts into area 1 at 0..10.
        assertTrue(server.run("as Bob jaltano schematic copy")
                .contains("The selection overlaps another area (0, 60, 0) to (10, 70, 10)."));
        assertTrue(server.run("as Bob jaltano schematic load missing").contains("The schematic missing does not exist."));
        // A name that leads outside the schematics folder is refused.
        assertTrue(server.run("as Bob jaltano schematic load ../x").contains("Invalid schematic or schematic name."));
        server.run("pos1 Bob 0 60 0");
        // With pos1 at (0,60,0), the selection 0..20 holds area 1 whole. The copy is then
        // accepted, as the save on the next line shows.
        server.run("as Bob jaltano schematic copy");
        assertTrue(server.run("as Bob jaltano schematic save room").contains("saved"));
        // A name already saved is not overwritten.
        assertTrue(server.run("as Bob jaltano schematic save room").contains("The schematic room already exists."));
        server.run("tp Bob 5 65 5");
        // Pasting at (5,65,5) would land on area 1.
        assertTrue(server.run("as Bob jaltano schematic paste").contains("The selection overlaps another area"));
        server.run("tp Bob 100 315 100");
        // The copy is 10 blocks tall, so pasting at y 315 goes past the world height.
        assertTrue(server.run("as Bob jaltano schematic paste").contains("beyond the world height"));
    }
}
