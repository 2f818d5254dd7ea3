package eu.jaltano.multilevelrace;

import eu.jaltano.TestServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.schematicserver.SchematicServer;

/**
 * The online schematic server's stand-in, on a free port, serves two levels saved from the world:
 * lvl1, area 1 (0, 60, 0) to (6, 64, 6) with a stone block at (3, 60, 3) and a prism, and lvl2,
 * area 2 (20, 60, 0) to (24, 63, 4). Alice, an operator, stands at (100, 60, 100).
 */
abstract class RaceTestBase {

    @TempDir
    Path folder;

    TestServer server;
    private SchematicServer schematicServer;

    @BeforeEach
    void start() throws Exception {
        Path levels = Files.createDirectories(folder.resolve("levels"));
        // Port 0 lets the system pick a free port, and the chosen address goes into the config.
        schematicServer = SchematicServer.start(levels, 0);
        TestServer.writeConfig(folder, "online_schematic_server: " + schematicServer.getAddress());
        server = new TestServer(folder);
        server.run("op Alice");
        server.run("as Alice jaltano area create 0 60 0 6 64 6");
        server.stop();
        // The prism is written between two server runs, so the restarted server loads area 1 with
        // it.
        TestServer.sql(folder, "INSERT INTO component (area_id, type, x, y, z, face, vectorX, vectorY, vectorZ,"
                + " mode, min, max, color) VALUES (1, 'PRISM', 5, 61, 5, 'NORTH', 0, 0, 0, 'DETECTION_REDSTONE', 0, 0, 16)");
        server = new TestServer(folder);
        server.run("op Alice");
        server.run("as Alice jaltano area create 20 60 0 24 63 4");
        // The stone is placed before lvl1 is saved, so the schematic holds it.
        server.run("setblock world 3 60 3 stone");
        server.run("jaltano schematic copyandsave 0 60 0 6 64 6 lvl1");
        server.run("jaltano schematic copyandsave 20 60 0 24 63 4 lvl2");
        for (String level : new String[]{"lvl1.yml", "lvl2.yml"}) {
            // The schematic server serves the levels folder, so the saved schematics are copied
            // there for addlevel to download.
            Files.copy(folder.resolve("plugins/JaltaNo/schematics").resolve(level), levels.resolve(level));
        }
        server.run("tp Alice 100 60 100");
    }

    @AfterEach
    void stop() {
        server.stop();
        schematicServer.stop();
    }

    /**
     * Alice adds the level; ticks until it is downloaded or refused.
     */
    String addLevel(String build, String level) throws InterruptedException {
        String out = server.run("as Alice jaltano race addlevel " + build + " " + level);
        // Three parts means two [Alice] messages: the reply and the later result. The loop runs at
        // most 200 ticks, 25 ms apart, about 5 s.
        for (int i = 0; i < 200 && out.split("\\[Alice] ").length < 3; i++) {
            Thread.sleep(25);
            out += server.run("tick");
        }
        return out;
    }

    /**
     * Build b with lvl1 and lvl2, in that many copies, generated from (100, 60, 100): level 1
     * of copy 1 fills (116, 60, 100) to (122, 64, 106), level 2 (139, 60, 100) to (143, 63, 104);
     * copy 2 is 23 and 21 blocks further south.
     */
    String generate(int copies) throws InterruptedException {
        server.run("as Alice jaltano race create b");
        // Each click on slot 2 adds one copy beyond the first, so one copy needs no click.
        for (int copy = 1; copy < copies; copy++) {
            server.run("click Alice 2");
        }
        addLevel("b", "lvl1");
        addLevel("b", "lvl2");
        return server.run("as Alice jaltano race generate b");
    }

    /**
     * Build b generated, its exit teleporters at (120, 61, 104) in level 1 and (142, 61, 102) in
     * level 2 of copy 1; Alice stays on the last.
     */
    void complete(int copies) throws InterruptedException {
        generate(copies);
        server.run("as Alice jaltano race exitteleporter b");
        server.run("tp Alice 120 61 104");
        server.run("rightclick Alice");
        server.run("tp Alice 142 61 102");
        server.run("rightclick Alice");
    }
}
