package eu.jaltano.common.command.cloud;

/**
 * Registers a part of the command tree on the plug-in's command manager.
 */
public interface CommandRegistrar {

    /**
     * Each registrar receives the shared wrapper and reaches the Cloud manager through get().
     */
    void register(LasersCommandManager wrapper);
}
