// Stand-in for Paper's plugin manager, org.bukkit.plugin.SimplePluginManager (not the real server).
package org.bukkit.craftbukkit;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.InvalidDescriptionException;
import org.bukkit.plugin.InvalidPluginException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.java.JavaPluginLoader;

/**
 * Loads plug-ins (onLoad is called when loaded), enables them in load order, dispatches events.
 * plugin.yml commands are ignored: plug-ins register commands with Cloud.
 */
public final class CraftPluginManager implements PluginManager {
    private final CraftServer server;
    private final JavaPluginLoader loader;
    private final List<Plugin> plugins = new ArrayList<>();

    public CraftPluginManager(CraftServer server) {
        this.server = server;
        this.loader = new JavaPluginLoader(server);
    }

    /**
     * Loads the jars, each after the plug-ins it depends or soft-depends on and those that name it
     * in their loadbefore. A jar that fails is logged and skipped.
     */
    public Plugin[] loadPlugins(File[] files) {
        Map<String, File> fileByName = new LinkedHashMap<>();
        Map<String, PluginDescriptionFile> descriptions = new LinkedHashMap<>();
        for (File file : files) {
            try {
                PluginDescriptionFile description = loader.getPluginDescription(file);
                if (fileByName.containsKey(description.getName())) {
                    server.getLogger().severe("Ambiguous plugin name `" + description.getName() + "' for files `"
                            + file.getPath() + "' and `" + fileByName.get(description.getName()).getPath() + "'");
                    continue;
                }
                fileByName.put(description.getName(), file);
                descriptions.put(description.getName(), description);
            } catch (InvalidDescriptionException e) {
                server.getLogger().log(Level.SEVERE, "Could not load '" + file.getPath() + "'", e);
            }
        }
        List<Plugin> loaded = new ArrayList<>();
        for (String next : loadOrder(descriptions)) {
            File file = fileByName.get(next);
            try {
                loaded.add(loadPlugin(file));
            } catch (InvalidPluginException | InvalidDescriptionException e) {
                server.getLogger().log(Level.SEVERE, "Could not load '" + file.getPath() + "'", e);
            }
        }
        return loaded.toArray(new Plugin[0]);
    }

    /**
     * Loads the plug-ins whose plugin.yml and classes are on those class paths (for tests in one
     * JVM), in the order {@link #loadPlugins(File[])} gives their jars.
     */
    public void loadPlugins(ClassLoader... classLoaders) throws InvalidPluginException {
        Map<String, ClassLoader> classLoaderByName = new LinkedHashMap<>();
        Map<String, PluginDescriptionFile> descriptions = new LinkedHashMap<>();
        for (ClassLoader classLoader : classLoaders) {
            PluginDescriptionFile description = loader.getPluginDescription(classLoader);
            classLoaderByName.put(description.getName(), classLoader);
            descriptions.put(description.getName(), description);
        }
        for (String name : loadOrder(descriptions)) {
            loadPlugin(classLoaderByName.get(name));
        }
    }

    /**
     * The names, each after the plug-ins it depends or soft-depends on and those that name it in
     * their loadbefore; otherwise in the order given.
     */
    private static List<String> loadOrder(Map<String, PluginDescriptionFile> descriptions) {
        List<String> order = new ArrayList<>();
        Set<String> pending = new LinkedHashSet<>(descriptions.keySet());
        while (!pending.isEmpty()) {
            String next = pending.iterator().next();
            for (String name : pending) {
                PluginDescriptionFile description = descriptions.get(name);
                List<String> dependencies = new ArrayList<>(description.getDepend());
                dependencies.addAll(description.getSoftDepend());
                pending.stream().filter(other -> descriptions.get(other).getLoadBefore().contains(name))
                        .forEach(dependencies::add);
                dependencies.remove(name);
                if (dependencies.stream().noneMatch(pending::contains)) {
                    next = name;
                    break;
                }
            }
            pending.remove(next);
            order.add(next);
        }
        return order;
    }

    /** Loads a plug-in jar and calls its onLoad; its hard dependencies must be loaded already. */
    @Override
    public Plugin loadPlugin(File file) throws InvalidPluginException, InvalidDescriptionException {
        PluginDescriptionFile description = loader.getPluginDescription(file);
        if (getPlugin(description.getName()) != null) {
            throw new InvalidPluginException("A plugin named " + description.getName() + " is already loaded");
        }
        // A missing hard dependency throws InvalidPluginException here, while Paper's loader
        // throws UnknownDependencyException, an unchecked exception that is not an
        // InvalidPluginException.
        for (String dependency : description.getDepend()) {
            if (getPlugin(dependency) == null) {
                throw new InvalidPluginException("Unknown dependency " + dependency
                        + ". Please download and install " + dependency + " to run this plugin.");
            }
        }
        return register(loader.loadPlugin(file));
    }

    /**
     * Loads the plug-in whose plugin.yml and classes are on that class path (for tests in one
     * JVM) and calls its onLoad.
     */
    public Plugin loadPlugin(ClassLoader classLoader) throws InvalidPluginException {
        return register(loader.loadPlugin(classLoader));
    }

    private Plugin register(Plugin plugin) {
        synchronized (plugins) {
            plugins.add(plugin);
        }
        plugin.getLogger().info("Loading " + plugin.getDescription().getFullName());
        try {
            // onLoad runs as each plug-in is registered, so plug-ins loaded later are not there
            // yet. In Paper, loadPlugin only loads the jar, and the server calls every onLoad once
            // all are loaded.
            plugin.onLoad();
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, ex.getMessage() + " initializing "
                    + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
        }
        return plugin;
    }

    /** Enables every loaded plug-in not enabled yet, in load order. */
    public void enablePlugins() {
        for (Plugin plugin : getPlugins()) {
            enablePlugin(plugin);
        }
    }

    /** onEnable, then PluginEnableEvent; a plug-in whose onEnable throws is disabled. */
    @Override
    public void enablePlugin(Plugin plugin) {
        loader.enablePlugin(plugin);
    }

    /** PluginDisableEvent, then onDisable; its tasks are cancelled and its listeners dropped. */
    @Override
    public void disablePlugin(Plugin plugin) {
        loader.disablePlugin(plugin);
    }

    /** Disables every plug-in, the last loaded first. */
    @Override
    public void disablePlugins() {
        Plugin[] all = getPlugins();
        for (int i = all.length - 1; i >= 0; i--) {
            disablePlugin(all[i]);
        }
    }

    @Override
    public Plugin getPlugin(String name) {
        for (Plugin plugin : getPlugins()) {
            if (plugin.getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    @Override
    public Plugin[] getPlugins() {
        synchronized (plugins) {
            return plugins.toArray(new Plugin[0]);
        }
    }

    @Override
    public boolean isPluginEnabled(String name) {
        return isPluginEnabled(getPlugin(name));
    }

    @Override
    public boolean isPluginEnabled(Plugin plugin) {
        return plugin != null && plugin.isEnabled() && List.of(getPlugins()).contains(plugin);
    }

    /**
     * Runs the event's handlers from LOWEST to MONITOR, skipping those of disabled plug-ins and,
     * for a cancelled event, those with ignoreCancelled. A handler's exception is logged.
     */
    @Override
    public void callEvent(Event event) {
        // Nothing here checks the thread. Paper throws IllegalStateException for an asynchronous
        // event fired on the main thread, or a synchronous one fired from another thread.
        for (RegisteredListener registration : event.getHandlers().getRegisteredListeners()) {
            if (!registration.getPlugin().isEnabled()) {
                continue;
            }
            try {
                registration.callEvent(event);
            } catch (EventException ex) {
                logEventFailure(event, registration, ex.getCause());
            } catch (Throwable ex) {
                logEventFailure(event, registration, ex);
            }
        }
    }

    private void logEventFailure(Event event, RegisteredListener registration, Throwable cause) {
        server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                + registration.getPlugin().getDescription().getFullName(), cause);
    }

    /**
     * Registers each {@code @EventHandler} method (public or not) taking one Event, in the
     * HandlerList returned by the static getHandlerList of its event class or a superclass.
     */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) {
            throw new IllegalPluginAccessException("Plugin attempted to register " + listener + " while not enabled");
        }
        Set<Method> methods = new LinkedHashSet<>();
        Collections.addAll(methods, listener.getClass().getMethods());
        Collections.addAll(methods, listener.getClass().getDeclaredMethods());
        for (Method method : methods) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.isBridge() || method.isSynthetic()) {
                continue;
            }
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                server.getLogger().severe(plugin.getDescription().getFullName()
                        + " attempted to register an invalid EventHandler method signature \""
                        + method.toGenericString() + "\" in " + listener.getClass());
                continue;
            }
            Class<? extends Event> eventClass = method.getParameterTypes()[0].asSubclass(Event.class);
            method.setAccessible(true);
            EventExecutor executor = (target, event) -> {
                if (!eventClass.isInstance(event)) {
                    return;
                }
                try {
                    method.invoke(target, event);
                } catch (InvocationTargetException e) {
                    throw new EventException(e.getCause());
                } catch (Throwable t) {
                    throw new EventException(t);
                }
            };
            getHandlerList(eventClass).register(new RegisteredListener(
                    listener, executor, handler.priority(), plugin, handler.ignoreCancelled()));
        }
    }

    private static HandlerList getHandlerList(Class<? extends Event> type) {
        for (Class<?> clazz = type; clazz != null && clazz != Event.class; clazz = clazz.getSuperclass()) {
            try {
                Method method = clazz.getDeclaredMethod("getHandlerList");
                method.setAccessible(true);
                return (HandlerList) method.invoke(null);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (ReflectiveOperationException e) {
                throw new IllegalPluginAccessException(e.toString());
            }
        }
        throw new IllegalPluginAccessException("Unable to find handler list for event " + type.getName()
                + ". Static getHandlerList method required!");
    }
}
