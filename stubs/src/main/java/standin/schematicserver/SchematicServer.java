// Stand-in for the online schematic server (not the real one): serves the schematic files of a folder over HTTP.
package standin.schematicserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * On this machine only: {@code GET /} lists the schematics of the folder, one name a line, and
 * {@code GET /<name>.yml} sends the file {@code <folder>/<name>.yml}, written as the plug-in writes
 * plugins/JaltaNo/schematics/&lt;name&gt;.yml; anything else is 404. By hand:
 * {@code java -cp stubs-<ver>.jar standin.schematicserver.SchematicServer <folder> <port>}; a test
 * calls {@link #start(Path, int)} with port 0 for a free port.
 */
public final class SchematicServer {
    private final HttpServer server;

    private SchematicServer(HttpServer server) {
        this.server = server;
    }

    public static SchematicServer start(Path folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> serve(folder, exchange));
        server.start();
        return new SchematicServer(server);
    }

    /** The address the plug-in's config names: http://127.0.0.1:port/. */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static void serve(Path folder, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        if (path.equals("/")) {
            try (Stream<Path> files = Files.list(folder)) {
                body = files.map(file -> file.getFileName().toString()).filter(name -> name.endsWith(".yml"))
                        .map(name -> name.substring(0, name.length() - 4)).sorted()
                        .collect(Collectors.joining("\n")).getBytes(StandardCharsets.UTF_8);
            }
        } else if (path.matches("/[A-Za-z0-9_-]+\\.yml") && Files.isRegularFile(folder.resolve(path.substring(1)))) {
            body = Files.readAllBytes(folder.resolve(path.substring(1)));
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.out.println("Usage: SchematicServer <folder> <port>");
            return;
        }
        System.out.println("Serving " + args[0] + " at " + start(Path.of(args[0]), Integer.parseInt(args[1])).getAddress());
    }
}
