package eu.jaltano;

import eu.jaltano.area.command.AreaCommandRegistrar;
import eu.jaltano.area.service.area.AreaLifecycleService;
import eu.jaltano.common.command.cloud.LasersCommandManager;
import eu.jaltano.common.database.Database;
import eu.jaltano.common.database.SQLDatabase;
import eu.jaltano.common.logger.JaltaNoLogger;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class: reads the config, loads the database, then registers the commands
 * and listeners.
 */
public final class JaltaNoPlugin extends JavaPlugin {

    private static JaltaNoPlugin instance;

    private JaltaNoLogger jaltaNoLogger;
    private Database pluginDatabase;
    private LasersCommandManager commandManager;

    public static JaltaNoPlugin getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        jaltaNoLogger = new JaltaNoLogger(getLogger());
        saveDefaultConfig();

        pluginDatabase = new SQLDatabase(this);
        pluginDatabase.load();

        getServer().getWorlds().forEach(AreaLifecycleService.getInstance()::loadWorldAreas);

        commandManager = new LasersCommandManager(this);
        new AreaCommandRegistrar().register(commandManager);
        jaltaNoLogger.info("JaltaNo enabled.");
    }

    @Override
    public void onDisable() {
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
