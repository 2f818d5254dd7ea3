package eu.jaltano.area.schematic.manager;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.schematic.Schematic;
import eu.jaltano.area.schematic.exception.SchematicAlreadyExistsException;
import eu.jaltano.area.schematic.exception.SchematicInvalidException;
import eu.jaltano.area.schematic.exception.SchematicNotExistsException;
import eu.jaltano.area.schematic.exception.SchematicUnableToSaveException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.introspector.BeanAccess;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

/**
 * The named schematic files, plugins/JaltaNo/schematics/&lt;name&gt;.yml: the fields of the
 * schematic written as YAML.
 */
public final class AreaSchematicManager {

    /** Eager: may first be used on the async thread of BuildService.addLevel, where a lazy check could race. */
    private static final AreaSchematicManager INSTANCE = new AreaSchematicManager();

    /**
     * matches() needs the whole name to fit. An empty name, "a/b" or "../x" is rejected, so the
     * name cannot reach outside the schematics folder.
     */
    private static final String VALID_NAME = "[A-Za-z0-9_-]+";

    private AreaSchematicManager() {
    }

    public static AreaSchematicManager getInstance() {
        return INSTANCE;
    }

    /**
     * Writes the schematic to a new file; an existing file is never replaced.
     */
    public void exportSchematic(Schematic schematic, String schematicName)
            throws SchematicUnableToSaveException, SchematicInvalidException, SchematicAlreadyExistsException {
        Path file = getFile(schematicName);
        // Checked before anything is written, so an existing file stays as it is.
        if (Files.exists(file)) {
            throw new SchematicAlreadyExistsException(schematicName);
        }
        try {
            // Creates the schematics folder on the first save.
            Files.createDirectories(file.getParent());
            // Files.newBufferedWriter writes UTF-8, and newBufferedReader in importSchematic reads
            // it the same way.
            try (Writer writer = Files.newBufferedWriter(file)) {
                createYaml().dump(schematic, writer);
            }
        } catch (IOException e) {
            // The cause is logged; the caller only gets the schematic name.
            JaltaNoPlugin.getInstance().getJaltaNoLogger().warning("Schematic {0} not saved: {1}", schematicName, e);
            throw new SchematicUnableToSaveException(schematicName);
        }
    }

    public Schematic importSchematic(String schematicName) throws SchematicInvalidException, SchematicNotExistsException {
        Path file = getFile(schematicName);
        // A missing file is reported as not existing, while a file that cannot be read is reported
        // as invalid.
        if (!Files.exists(file)) {
            throw new SchematicNotExistsException(schematicName);
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            return readSchematic(reader);
        } catch (IOException e) {
            throw new SchematicInvalidException();
        }
    }

    /**
     * Reads a schematic written as the files are, e.g. one sent by the online schematic server.
     */
    public Schematic readSchematic(Reader reader) throws SchematicInvalidException {
        try {
            // load returns null for an empty document, which is rejected as invalid.
            Schematic schematic = createYaml().load(reader);
            if (schematic == null) {
                throw new SchematicInvalidException();
            }
            return schematic;
        } catch (YAMLException | ClassCastException e) {
            throw new SchematicInvalidException();
        }
    }

    /**
     * The file of the name; a name is made of letters, digits, '-' and '_' only.
     */
    private Path getFile(String schematicName) throws SchematicInvalidException {
        if (!schematicName.matches(VALID_NAME)) {
            throw new SchematicInvalidException();
        }
        return JaltaNoPlugin.getInstance().getDataFolder().toPath().resolve("schematics").resolve(schematicName + ".yml");
    }

    /**
     * Reads and writes the fields directly, with no class tag at the top.
     */
    private static Yaml createYaml() {
        // A new Yaml for each call, because SnakeYAML instances are not thread-safe and this
        // manager may be used off the main thread.
        LoaderOptions loaderOptions = new LoaderOptions();
        // Raises SnakeYAML's default input limit. Blocks hold one string per position, so large
        // copies make large files.
        loaderOptions.setCodePointLimit(Integer.MAX_VALUE);
        DumperOptions dumperOptions = new DumperOptions();
        // Block style writes one entry per line instead of inline lists.
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Representer representer = new Representer(dumperOptions);
        // Writes the root as a plain map with no class tag. The Constructor given Schematic.class
        // supplies the type again on load.
        representer.addClassTag(Schematic.class, Tag.MAP);
        Yaml yaml = new Yaml(new Constructor(Schematic.class, loaderOptions), representer, dumperOptions, loaderOptions);
        // Field access reads and sets private fields directly and uses the private no-arg
        // constructors, so no setters are required.
        yaml.setBeanAccess(BeanAccess.FIELD);
        return yaml;
    }
}
