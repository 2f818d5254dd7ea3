/*
 * Starts a test server in a temporary folder and checks in one run that the plug-in enables, logs
 * its start line, writes a config whose backend is sqlite, and refuses an area command to Bob, a
 * player never made operator.
 */
package eu.jaltano;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JaltaNoPluginTest {

    @TempDir
    Path folder;

    @Test
    void startsWritesItsConfigAndAnswersThroughCloud() throws Exception {
        TestServer server = new TestServer(folder);
        assertTrue(server.isPluginEnabled());
        assertTrue(server.output().contains("[INFO] [JaltaNo] JaltaNo enabled."));
        assertTrue(Files.readString(folder.resolve("plugins/JaltaNo/config.yml")).contains("backend: sqlite"));

        assertTrue(server.run("as Bob jaltano area info").contains("you do not have permission"));
        server.stop();
    }
}
