package eu.jaltano.component.event;

import org.bukkit.entity.Player;

/**
 * An event about an action of a player.
 */
public interface IPlayerEvent {

    /**
     * The player whose action the event reports.
     */
    Player getPlayer();
}
