/*
 * Boots the plug-in in a fixed order. It publishes the static instance, wraps the server logger,
 * writes the default config and registers the edit-right defaults. It then creates and loads the
 * database before any world's areas are loaded, the background services start or the listeners are
 * registered. Players already online get their entries looked up, and every command registrar
 * attaches to one shared command manager. On shutdown only the database is closed, and only if
 * enabling got as far as creating it.
 */
package eu.jaltano;

import eu.jaltano.area.command.AreaCommandRegistrar;
import eu.jaltano.area.reset.AreaResetListener;
import eu.jaltano.area.schematic.command.AreaSchematicCommandRegistrar;
import eu.jaltano.area.service.area.AreaLifecycleService;
import eu.jaltano.area.service.area.AreaPlayerComputingService;
import eu.jaltano.area.stats.listener.AreaRunStartListener;
import eu.jaltano.common.command.cloud.LasersCommandManager;
import eu.jaltano.common.database.Database;
import eu.jaltano.common.database.SQLDatabase;
import eu.jaltano.common.inventory.InventoryClickListener;
import eu.jaltano.common.logger.JaltaNoLogger;
import eu.jaltano.component.cubedistributor.command.CubeCommandRegistrar;
import eu.jaltano.component.cubedistributor.listener.CubeListener;
import eu.jaltano.component.portal.command.PortalCommandRegistrar;
import eu.jaltano.component.portal.listener.PortalGunListener;
import eu.jaltano.component.rights.EditRightsConfig;
import eu.jaltano.component.service.ComponentTickService;
import eu.jaltano.componentinfo.command.ComponentInfoCommandRegistrar;
import eu.jaltano.componentinfo.listener.ComponentInfoListener;
import eu.jaltano.multilevelrace.command.RaceRuntimeCommandRegistrar;
import eu.jaltano.multilevelrace.command.RaceSetupCommandRegistrar;
import eu.jaltano.multilevelrace.listener.RaceListener;
import eu.jaltano.player.LEPlayerConnectionListener;
import eu.jaltano.player.LEPlayers;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class: reads the config, loads the database, then registers the commands
 * and listeners.
 */
public final class JaltaNoPlugin extends JavaPlugin {

    /**
     * Set at the start of onEnable and never cleared, so getInstance returns null only before that
     * point.
     */
    private static JaltaNoPlugin instance;

    private JaltaNoLogger jaltaNoLogger;
    private Database pluginDatabase;
    private LasersCommandManager commandManager;

    public static JaltaNoPlugin getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        // Assigned first so that anything built later in this method that calls getInstance gets
        // this plug-in rather than null.
        instance = this;
        jaltaNoLogger = new JaltaNoLogger(getLogger());
        // saveDefaultConfig writes the bundled config only when none exists on disk, so a server's
        // edited file is kept; it has to run before getConfig supplies the defaults below.
        saveDefaultConfig();
        EditRightsConfig.registerDefaults(getConfig());

        // The database is loaded before the world areas on the next lines are read.
        pluginDatabase = new SQLDatabase(this);
        pluginDatabase.load();

        // Only worlds already loaded when the plug-in enables are covered here; each is passed to
        // loadWorldAreas.
        getServer().getWorlds().forEach(AreaLifecycleService.getInstance()::loadWorldAreas);
        AreaPlayerComputingService.getInstance().start(this);
        ComponentTickService.getInstance().start(this);
        getServer().getPluginManager().registerEvents(new AreaRunStartListener(), this);
        getServer().getPluginManager().registerEvents(new LEPlayerConnectionListener(), this);
        getServer().getPluginManager().registerEvents(new AreaResetListener(), this);
        getServer().getPluginManager().registerEvents(new InventoryClickListener(), this);
        getServer().getPluginManager().registerEvents(new ComponentInfoListener(), this);
        getServer().getPluginManager().registerEvents(new CubeListener(), this);
        getServer().getPluginManager().registerEvents(new PortalGunListener(), this);
        getServer().getPluginManager().registerEvents(new RaceListener(), this);
        getServer().getPluginManager().registerEvents(new BetonQuestPluginEnableEventListener(), this);
        // The connection listener registered above only sees later joins, so players already
        // online at enable time are looked up here.
        getServer().getOnlinePlayers().forEach(LEPlayers.getInstance()::findLEPlayer);

        // One manager is shared by every registrar below.
        commandManager = new LasersCommandManager(this);
        new AreaCommandRegistrar().register(commandManager);
        new ComponentInfoCommandRegistrar().register(commandManager);
        new CubeCommandRegistrar().register(commandManager);
        new PortalCommandRegistrar().register(commandManager);
        new AreaSchematicCommandRegistrar().register(commandManager);
        new RaceSetupCommandRegistrar().register(commandManager);
        new RaceRuntimeCommandRegistrar().register(commandManager);
        jaltaNoLogger.info("JaltaNo enabled.");
    }

    @Override
    public void onDisable() {
        // The field is still null if onEnable never ran or threw before the database was created.
        if (pluginDatabase != null) {
            pluginDatabase.close();
        }
    }

    public JaltaNoLogger getJaltaNoLogger() {
        return jaltaNoLogger;
    }

    public Database getPluginDatabase() {
        return pluginDatabase;
    }
}
