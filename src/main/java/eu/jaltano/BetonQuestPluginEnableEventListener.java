/*
 * Waits for the server to enable the plugin named "BetonQuest", then unregisters itself and
 * initializes the BetonQuest integration. A LinkageError, raised when the installed BetonQuest
 * classes do not match, is logged as a warning with its description; any other exception is logged
 * as severe with its stack trace.
 */
package eu.jaltano;

import eu.jaltano.betonquest.loader.BetonQuestIntegrationLoader;

import java.util.logging.Level;

import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginEnableEvent;

public class BetonQuestPluginEnableEventListener implements Listener {
    @EventHandler
    public void onBetonQuestEnable(PluginEnableEvent pluginEnableEvent) {
        if (!pluginEnableEvent.getPlugin().getName().equals("BetonQuest")) {
            return;
        }
        // Unregistering before initializing means initialization is tried at most once per
        // registration, even when it fails.
        HandlerList.unregisterAll(this);
        try {
            BetonQuestIntegrationLoader.getInstance().initialize();
        } catch (LinkageError e) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().warning(
                "BetonQuest integration disabled: the installed BetonQuest version is not compatible with this JaltaNo build. Cause: {0}",
                e.toString()
            );
        } catch (Exception e) {
            JaltaNoPlugin.getInstance().getJaltaNoLogger().log(
                Level.SEVERE,
                "BetonQuest integration failed to initialize.",
                e
            );
        }
    }
}
