/*
 * A lazily created singleton that turns ComponentInfoTargetData into an Adventure text component.
 * It builds the component by appending pieces in a fixed order and returns a new one without
 * storing anything.
 */
package eu.jaltano.componentinfo.service;

import eu.jaltano.componentinfo.ComponentInfoTargetData;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

/**
 * Writes what an info request found as a chat message: the title and its colour, the usage, then
 * one line per additional information.
 */
public final class ComponentInfoChatService {

    private static ComponentInfoChatService instance;

    private ComponentInfoChatService() {
    }

    public static ComponentInfoChatService getInstance() {
        if (instance == null) {
            instance = new ComponentInfoChatService();
        }
        return instance;
    }

    public Component buildChatMessage(ComponentInfoTargetData target) {
        Component message = Component.text(target.title(), NamedTextColor.GOLD);
        // A colourless target has a null colour name and gets no suffix. For example, the title
        // "Mirror" with the colour "Red" reads "Mirror (Red)".
        if (target.colorName() != null) {
            message = message.append(Component.text(" (" + target.colorName() + ")", NamedTextColor.YELLOW));
        }
        message = message.append(Component.newline()).append(Component.text(target.usage(), NamedTextColor.GRAY));
        for (String line : target.additionalInfo()) {
            // Each entry goes on its own line with a " - " prefix and no set colour. An empty list
            // leaves only the title and the usage.
            message = message.append(Component.newline()).append(Component.text(" - " + line));
        }
        return message;
    }
}
