// Stand-in for Paper's org.bukkit.command.Command (not the real server).
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
    private final String name;
    private String label;
    private List<String> aliases;

    protected Command(String name, String description, String usageMessage, List<String> aliases) {
        this.name = name;
        this.label = name;
        this.aliases = new ArrayList<>(aliases);
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    /** Suggestions for the last argument; none by default. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args)
            throws IllegalArgumentException {
        return new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The label changes at any time here, while Bukkit refuses and returns false once the command
     * is registered.
     */
    public boolean setLabel(String label) {
        this.label = label;
        return true;
    }

    public List<String> getAliases() {
        return aliases;
    }

    /** True: no permission is set on a command here. */
    public boolean testPermissionSilent(CommandSender target) {
        return true;
    }

    public boolean register(CommandMap commandMap) {
        return true;
    }

    @Override
    public String toString() {
        return getClass().getName() + "(" + name + ")";
    }
}
