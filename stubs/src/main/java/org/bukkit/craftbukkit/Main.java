// Stand-in for Paper's server launcher (not the real server): main class of stubs-<ver>-server.jar.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * {@code java -jar stubs-<ver>-server.jar [plugin jars...]}: the current directory is the server
 * folder. Loads the jars given and those in ./plugins/, enables them, prints "Done", then runs
 * the console lines read from standard input until EOF or {@code stop}.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        long start = System.nanoTime();
        CraftServer server = new CraftServer(new File("."), System.out);
        Map<String, File> jars = new LinkedHashMap<>();
        for (String arg : args) {
            File jar = new File(arg);
            jars.putIfAbsent(jar.getCanonicalPath(), jar);
        }
        File[] inPlugins = server.getPluginsFolder().listFiles((dir, name) -> name.endsWith(".jar"));
        if (inPlugins != null) {
            Arrays.sort(inPlugins);
            for (File jar : inPlugins) {
                jars.putIfAbsent(jar.getCanonicalPath(), jar);
            }
        }
        server.getPluginManager().loadPlugins(jars.values().toArray(new File[0]));
        server.getPluginManager().enablePlugins();
        server.getLogger().info(String.format("Done (%.3fs)! For help, type \"help\"", (System.nanoTime() - start) / 1e9));

        CraftConsole console = new CraftConsole(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!server.isStopped() && (line = in.readLine()) != null) {
            console.run(line);
        }
        server.stop();
        System.exit(0);
    }
}
