// Stand-in for Paper's org.bukkit.plugin.java.JavaPluginLoader (not the real server).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import org.bukkit.Server;
import org.bukkit.event.HandlerList;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.plugin.InvalidDescriptionException;
import org.bukkit.plugin.InvalidPluginException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Creates plug-ins from jars (or from a class path already loaded, for tests), and enables and
 * disables them. The data folder is {@code <plugins folder>/<name>}.
 */
public final class JavaPluginLoader {
    /** What the JavaPlugin constructor picks up. */
    record Init(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader classLoader) {
    }

    static final ThreadLocal<Init> PENDING = new ThreadLocal<>();

    final List<PluginClassLoader> loaders = new CopyOnWriteArrayList<>();
    private final Server server;

    public JavaPluginLoader(Server instance) {
        this.server = instance;
    }

    /** Reads plugin.yml from the jar. */
    public PluginDescriptionFile getPluginDescription(File file) throws InvalidDescriptionException {
        try (JarFile jar = new JarFile(file)) {
            JarEntry entry = jar.getJarEntry("plugin.yml");
            if (entry == null) {
                throw new InvalidDescriptionException("Jar does not contain plugin.yml");
            }
            try (InputStream stream = jar.getInputStream(entry)) {
                return new PluginDescriptionFile(stream);
            }
        } catch (IOException e) {
            throw new InvalidDescriptionException(e, "Could not read " + file);
        }
    }

    /** Creates the plug-in of a jar, in its own class loader whose parent is the server's. */
    public Plugin loadPlugin(File file) throws InvalidPluginException {
        PluginDescriptionFile description;
        URL url;
        try {
            description = getPluginDescription(file);
            url = file.toURI().toURL();
        } catch (InvalidDescriptionException | MalformedURLException e) {
            throw new InvalidPluginException("Cannot load " + file, e);
        }
        // The plug-in's depend entries are not checked, unlike Bukkit, which throws
        // UnknownDependencyException when one is not loaded.
        PluginClassLoader classLoader = new PluginClassLoader(url, server.getClass().getClassLoader(), this);
        loaders.add(classLoader);
        return create(description, classLoader);
    }

    /** Creates a plug-in whose plugin.yml and classes are on a class path already loaded. */
    public Plugin loadPlugin(ClassLoader classLoader) throws InvalidPluginException {
        return create(getPluginDescription(classLoader), classLoader);
    }

    /** Reads plugin.yml from a class path already loaded. */
    public PluginDescriptionFile getPluginDescription(ClassLoader classLoader) throws InvalidPluginException {
        URL url = classLoader.getResource("plugin.yml");
        if (url == null) {
            throw new InvalidPluginException("No plugin.yml on the class path");
        }
        try (InputStream stream = url.openStream()) {
            return new PluginDescriptionFile(stream);
        } catch (IOException | InvalidDescriptionException e) {
            throw new InvalidPluginException("Invalid plugin.yml at " + url, e);
        }
    }

    private Plugin create(PluginDescriptionFile description, ClassLoader classLoader) throws InvalidPluginException {
        File dataFolder = new File(server.getPluginsFolder(), description.getName());
        PENDING.set(new Init(server, description, dataFolder, classLoader));
        try {
            Class<?> main = Class.forName(description.getMain(), true, classLoader);
            if (!JavaPlugin.class.isAssignableFrom(main)) {
                throw new InvalidPluginException("main class `" + description.getMain() + "' does not extend JavaPlugin");
            }
            return (Plugin) main.getDeclaredConstructor().newInstance();
        } catch (InvalidPluginException e) {
            throw e;
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            throw new InvalidPluginException("Cannot create " + description.getFullName(), e);
        } finally {
            PENDING.remove();
        }
    }

    /** onEnable, then PluginEnableEvent. A plug-in whose onEnable throws is disabled again. */
    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            return;
        }
        plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        // A plug-in that is not a JavaPlugin fails this cast with ClassCastException, unlike
        // Bukkit, which first throws IllegalArgumentException.
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling "
                    + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
            disablePlugin(plugin);
            return;
        }
        server.getPluginManager().callEvent(new PluginEnableEvent(plugin));
    }

    /** PluginDisableEvent, then onDisable; the plug-in's tasks and listeners are dropped. */
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
        server.getPluginManager().callEvent(new PluginDisableEvent(plugin));
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling "
                    + plugin.getDescription().getFullName(), ex);
        }
        // The plug-in's class loader stays in loaders and stays open, unlike Bukkit, which removes
        // and closes it on disable; Bukkit's plugin manager, not its loader, cancels the tasks and
        // unregisters the listeners.
        server.getScheduler().cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);
    }
}
