// Stand-in for Paper's org.bukkit.plugin.java.PluginClassLoader (not the real server).
package org.bukkit.plugin.java;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * The class loader of one plug-in jar. Classes it lacks are looked up in the other plug-ins'
 * jars (so a plug-in sees the classes of the plug-ins it depends on); resources come from its
 * own jar only.
 */
final class PluginClassLoader extends URLClassLoader {
    private final JavaPluginLoader loader;

    PluginClassLoader(URL jar, ClassLoader parent, JavaPluginLoader loader) {
        super(new URL[] {jar}, parent);
        this.loader = loader;
    }

    @Override
    public URL getResource(String name) {
        return findResource(name);
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        try {
            return findOwnClass(name);
        } catch (ClassNotFoundException e) {
            for (PluginClassLoader other : loader.loaders) {
                if (other != this) {
                    try {
                        return other.findOwnClass(name);
                    } catch (ClassNotFoundException ignored) {
                        // try the next plug-in
                    }
                }
            }
            throw e;
        }
    }

    Class<?> findOwnClass(String name) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            return loaded != null ? loaded : super.findClass(name);
        }
    }
}
