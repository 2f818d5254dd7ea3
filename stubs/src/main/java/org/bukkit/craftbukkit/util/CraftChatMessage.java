// Stand-in for Paper's org.bukkit.craftbukkit.util.CraftChatMessage (not the real server).
package org.bukkit.craftbukkit.util;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public final class CraftChatMessage {
    private CraftChatMessage() {
    }

    /** The plain text, then {@code  [click: <action> <value>]} for each click event in the tree. */
    public static String toPlainText(Component component) {
        StringBuilder text = new StringBuilder(PlainTextComponentSerializer.plainText().serialize(component));
        appendClicks(component, text);
        return text.toString();
    }

    private static void appendClicks(Component component, StringBuilder text) {
        ClickEvent click = component.clickEvent();
        if (click != null) {
            text.append(" [click: ").append(ClickEvent.Action.NAMES.key(click.action()))
                    .append(' ').append(click.value()).append(']');
        }
        for (Component child : component.children()) {
            appendClicks(child, text);
        }
    }
}
