/*
 * Maps each guarded action to a permission node string and checks a command sender against that
 * node, either silently or, through checkPermissionAndSendMsg, with a translated refusal sent to
 * the sender.
 */
package eu.jaltano.permission;

import eu.jaltano.common.message.TranslationUtils;

import org.bukkit.command.CommandSender;

/**
 * The plug-in's permission nodes.
 */
public enum Permission {
    EDIT("lasers.edit"),
    ADMIN("lasers.admin");

    private final String node;

    Permission(String node) {
        this.node = node;
    }

    public boolean hasPermission(CommandSender sender) {
        return sender.hasPermission(node);
    }

    /**
     * Tells the sender when the permission is missing.
     */
    public boolean checkPermissionAndSendMsg(CommandSender sender) {
        if (hasPermission(sender)) {
            return true;
        }
        // Reached only on refusal; the node string goes to the translation call as an argument
        // next to the key, and false tells the caller to stop.
        TranslationUtils.sendTranslatedMessage(sender, "errors.no_permission", node);
        return false;
    }
}
