package eu.jaltano;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringJoiner;

import org.betonquest.betonquest.api.BetonQuestApiService;
import org.bukkit.craftbukkit.CraftConsole;
import org.bukkit.craftbukkit.CraftServer;

/**
 * The stand-in server in a folder, with the plug-in's classes loaded afresh at each start, as the
 * server loads its jar; lines are typed at its console.
 */
public final class TestServer {

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final CraftServer server;
    private final CraftConsole console;

    public TestServer(Path folder) throws Exception {
        this(folder, false);
    }

    /**
     * With withBetonQuest, the BetonQuest stand-in of the test's class path is named before the
     * plug-in; the server loads them in the order their plugin.yml files ask.
     */
    public TestServer(Path folder, boolean withBetonQuest) throws Exception {
        server = new CraftServer(folder.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
        console = new CraftConsole(server);
        // The clock is set to tick 0 before any plug-in loads.
        console.run("tick 0");
        if (withBetonQuest) {
            URL betonQuest = BetonQuestApiService.class.getProtectionDomain().getCodeSource().getLocation();
            // getResource looks only in the BetonQuest jar. Asking the parent first would return
            // the test class path's plugin.yml, which is this plug-in's.
            server.getPluginManager().loadPlugins(new URLClassLoader(new URL[]{betonQuest}, TestServer.class.getClassLoader()) {
                @Override
                public URL getResource(String name) {
                    return findResource(name);
                }
            }, pluginClassLoader());
        } else {
            server.getPluginManager().loadPlugins(pluginClassLoader());
        }
        server.getPluginManager().enablePlugins();
    }

    /**
     * Loads the classes of the folder holding plugin.yml itself, and the rest through the test's
     * class path.
     */
    private static ClassLoader pluginClassLoader() throws Exception {
        URL pluginYml = TestServer.class.getClassLoader().getResource("plugin.yml");
        // The folder holding plugin.yml is the root of the compiled classes, and "." resolves to
        // that folder.
        URL classes = new URL(pluginYml, ".");
        return new URLClassLoader(new URL[]{classes}, TestServer.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Holds the per-name lock, as ClassLoader.loadClass does.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    // Child first: classes present in the folder are defined by this loader, so
                    // each start gets fresh classes and fresh static singletons. All other classes
                    // come from the parent.
                    if (loaded == null && findResource(name.replace('.', '/') + ".class") != null) {
                        loaded = findClass(name);
                    }
                    return loaded != null ? loaded : super.loadClass(name, resolve);
                }
            }
        };
    }

    /**
     * Writes the plug-in's config.yml into the folder before a start, with each "key: value"
     * line given replacing the shipped one.
     */
    public static void writeConfig(Path folder, String... lines) throws IOException {
        String config;
        try (InputStream in = TestServer.class.getResourceAsStream("/config.yml")) {
            config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String line : lines) {
            // The key keeps its colon, so "backend: mysql" gives "backend:".
            String key = line.substring(0, line.indexOf(':') + 1);
            // (?m) makes ^ and $ match at each line, and $1 keeps the shipped line's indentation.
            // Only the first matching line is replaced.
            config = config.replaceFirst("(?m)^(\\s*)" + key + ".*$", "$1" + line);
        }
        Path dataFolder = folder.resolve("plugins/JaltaNo");
        // A new temporary folder has no plugins directory yet.
        Files.createDirectories(dataFolder);
        Files.writeString(dataFolder.resolve("config.yml"), config);
    }

    /**
     * Starts in the folder, where Alice, an operator, creates area 1 from (0, 60, 0) to
     * (10, 70, 10); stops and runs the updates on the database.
     */
    public static void createArea(Path folder, String... updates) throws Exception {
        TestServer server = new TestServer(folder);
        server.run("op Alice");
        server.run("as Alice jaltano area create 0 60 0 10 70 10");
        server.stop();
        // Runs only after stop, when the plug-in no longer uses the database.
        sql(folder, updates);
    }

    /**
     * Runs the updates on the SQLite database of the folder.
     */
    public static void sql(Path folder, String... updates) throws SQLException {
        try (Connection conn = database(folder); Statement statement = conn.createStatement()) {
            for (String update : updates) {
                // The updates run in the order given, on a single connection.
                statement.executeUpdate(update);
            }
        }
    }

    /**
     * The rows the query finds in the SQLite database of the folder, each its columns joined by
     * ',', separated by ' '; null when it finds none.
     */
    public static String query(Path folder, String query) throws SQLException {
        try (Connection conn = database(folder); Statement statement = conn.createStatement();
             ResultSet rs = statement.executeQuery(query)) {
            String rows = null;
            while (rs.next()) {
                StringJoiner row = new StringJoiner(",");
                // JDBC columns count from 1.
                for (int column = 1; column <= rs.getMetaData().getColumnCount(); column++) {
                    row.add(rs.getString(column));
                }
                // The rows (1, a) and (2, b) give "1,a 2,b".
                rows = rows == null ? row.toString() : rows + " " + row;
            }
            return rows;
        }
    }

    private static Connection database(Path folder) throws SQLException {
        // The same file the plug-in uses in its data folder.
        return DriverManager.getConnection("jdbc:sqlite:" + folder.resolve("plugins/JaltaNo/database.sqlite"));
    }

    /**
     * Types a console line; returns what was printed meanwhile.
     */
    public String run(String line) {
        return console.run(line);
    }

    /**
     * Everything printed since the start.
     */
    public String output() {
        return output.toString(StandardCharsets.UTF_8);
    }

    /**
     * A class of the plug-in as this start loaded it, for its public calls that no command reaches.
     */
    public Class<?> pluginClass(String name) throws ClassNotFoundException {
        // Uses the plug-in's class loader; the test's own loader would return a different copy of
        // the class than the running one.
        return Class.forName(name, true, server.getPluginManager().getPlugin("JaltaNo").getClass().getClassLoader());
    }

    public boolean isPluginEnabled() {
        return server.getPluginManager().isPluginEnabled("JaltaNo");
    }

    public void stop() {
        console.run("stop");
    }
}
