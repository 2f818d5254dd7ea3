package eu.jaltano.area.schematic.online;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.schematic.Schematic;
import eu.jaltano.area.schematic.exception.OnlineSchematicServerUnavailableException;
import eu.jaltano.area.schematic.exception.SchematicInvalidException;
import eu.jaltano.area.schematic.exception.SchematicNotExistsException;
import eu.jaltano.area.schematic.exception.SchematicUnableToSaveException;
import eu.jaltano.area.schematic.manager.AreaSchematicManager;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

/**
 * The online schematic server at the config's online_schematic_server address: a GET of the
 * address lists its schematic names, one a line, and a GET of &lt;address&gt;&lt;name&gt;.yml
 * sends a schematic written as the schematic files are. A fetched schematic is kept in
 * plugins/JaltaNo/online_schematics/&lt;name&gt;.yml. Each call waits for the server's answer.
 */
public final class OnlineSchematicClient {

    /**
     * Letters, digits, underscore and hyphen only. A name holding a slash or a dot is refused, so
     * it can neither climb out of online_schematics nor change the path asked of the server.
     */
    private static final String VALID_NAME = "[A-Za-z0-9_-]+";
    /**
     * Bounds both the connection and the wait for the answer's headers, each on its own.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(5);

    /** Eager: may first be used on the async thread of BuildService.addLevel, where a lazy check could race. */
    private static final OnlineSchematicClient INSTANCE = new OnlineSchematicClient();

    /**
     * One client is built once and shared by every call.
     */
    private final HttpClient httpClient = HttpClient.newBuilder().connectTimeout(TIMEOUT).build();

    private OnlineSchematicClient() {
    }

    public static OnlineSchematicClient getInstance() {
        return INSTANCE;
    }

    public List<String> listSchematicNames() throws OnlineSchematicServerUnavailableException {
        // The empty path resolves to the address itself. A 404 there gives an empty list.
        String index = get("");
        // lines() splits on \n, \r and \r\n; blank lines are dropped.
        return index == null ? List.of() : index.lines().filter(name -> !name.isBlank()).toList();
    }

    /**
     * Downloads the schematic, checks that it can be read and keeps it.
     */
    public Schematic fetchSchematic(String schematicName) throws OnlineSchematicServerUnavailableException,
            SchematicNotExistsException, SchematicInvalidException, SchematicUnableToSaveException {
        // The name is checked before any request, so a refused name never reaches the server.
        Path file = getFile(schematicName);
        String text = get(schematicName + ".yml");
        if (text == null) {
            throw new SchematicNotExistsException(schematicName);
        }
        // Read before writing, so a schematic that fails to read is never kept. A good one
        // replaces an earlier copy.
        Schematic schematic = AreaSchematicManager.getInstance().readSchematic(new StringReader(text));
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new SchematicUnableToSaveException(schematicName);
        }
        return schematic;
    }

    /**
     * A schematic fetched before, as it was kept.
     */
    public Schematic loadFetchedSchematic(String schematicName) throws SchematicNotExistsException, SchematicInvalidException {
        Path file = getFile(schematicName);
        if (!Files.exists(file)) {
            throw new SchematicNotExistsException(schematicName);
        }
        // Reads UTF-8, the charset writeString used.
        try (Reader reader = Files.newBufferedReader(file)) {
            return AreaSchematicManager.getInstance().readSchematic(reader);
        } catch (IOException e) {
            throw new SchematicInvalidException();
        }
    }

    private Path getFile(String schematicName) throws SchematicInvalidException {
        if (!schematicName.matches(VALID_NAME)) {
            throw new SchematicInvalidException();
        }
        return JaltaNoPlugin.getInstance().getDataFolder().toPath().resolve("online_schematics").resolve(schematicName + ".yml");
    }

    /**
     * The body of the answer to a GET of the path under the server's address; null when the
     * server has nothing there (404).
     */
    private String get(String path) throws OnlineSchematicServerUnavailableException {
        // Read on every call, so a changed address applies at once. A missing or malformed address
        // makes URI.create or newBuilder throw IllegalArgumentException, reported below as
        // unavailable.
        String address = JaltaNoPlugin.getInstance().getConfig().getString("online_schematic_server", "");
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(address).resolve(path)).timeout(TIMEOUT).build();
            HttpResponse<String> response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() == 404) {
                return null;
            }
            // Any other status, a redirect included, counts as the server being unavailable; the
            // client is left with its default of not following redirects.
            if (response.statusCode() != 200) {
                throw new OnlineSchematicServerUnavailableException();
            }
            return response.body();
        } catch (IOException | IllegalArgumentException e) {
            throw new OnlineSchematicServerUnavailableException();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller's thread still sees it.
            Thread.currentThread().interrupt();
            throw new OnlineSchematicServerUnavailableException();
        }
    }
}
