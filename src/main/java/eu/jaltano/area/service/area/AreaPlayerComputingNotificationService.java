/*
 * Turns the area membership changes computed by AreaPlayerComputingManager into side effects on
 * each update() call. Leavers are handled first: song module, player state, optional exit title,
 * victory reset and a PlayerLeftAreaEvent. Entrants are handled next: music blocks fire, then
 * checkpoints are set, a stats listener is registered and a PlayerEnteredAreaEvent is raised.
 * Count-change events come last. Each area is looked up through AreaQueryService, and any lookup
 * failure is rethrown as IllegalStateException, which stops the rest of the pass.
 */
package eu.jaltano.area.service.area;

import eu.jaltano.area.Area;
import eu.jaltano.area.VictoryArea;
import eu.jaltano.area.event.PlayerEnteredAreaEvent;
import eu.jaltano.area.event.PlayerLeftAreaEvent;
import eu.jaltano.area.event.PlayersCountChangeEvent;
import eu.jaltano.area.manager.AreaPlayerComputingManager;
import eu.jaltano.area.stats.listener.PlayerLeftAreaStatsAndVictoryDetectionListener;
import eu.jaltano.common.exception.AbstractLasersException;
import eu.jaltano.component.musicblock.MusicBlock;
import eu.jaltano.player.LEPlayer;
import eu.jaltano.player.LEPlayers;
import eu.jaltano.songs.SongModuleProvider;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;

public class AreaPlayerComputingNotificationService {

    /**
     * Created lazily by the first getInstance() call; the manager reference is taken once in the
     * constructor.
     */
    private static AreaPlayerComputingNotificationService INSTANCE;
    private final AreaPlayerComputingManager areaPlayerComputingManager;

    public static AreaPlayerComputingNotificationService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AreaPlayerComputingNotificationService();
        }
        return INSTANCE;
    }

    private AreaPlayerComputingNotificationService() {
        this.areaPlayerComputingManager = AreaPlayerComputingManager.getInstance();
    }

    /**
     * All exits run before any entry, so a player who moved from area A to B gets onLeaveArea()
     * and a victory reset for A before onEnterArea() for B; count events are raised after both.
     */
    public void update() {
        this.handlePlayersWhoLeft();
        this.handlePlayersWhoEntered();
        this.notifyPlayerCount();
    }

    private void notifyPlayerCount() {
        // Areas that just became empty are checked too, so their count change to zero is published.
        Set<Integer> areaIds = new HashSet<>(areaPlayerComputingManager.getCurrentPlayersPerAreaId().keySet());
        areaIds.addAll(areaPlayerComputingManager.getNewlyLeftPlayersAreaIds());
        // Counts are compared per area. For example, with one player leaving and another entering,
        // 3 before and 3 now raises no event even though membership changed.
        for (Integer areaId : areaIds) {
            try {
                Area area = AreaQueryService.getInstance().findAndLoadAreaByAreaId(areaId);

                int currentPlayerCount = this.areaPlayerComputingManager.countCurrentPlayers(areaId);
                int previousPlayerCount = this.areaPlayerComputingManager.countPreviousPlayers(areaId);

                // make sure there is at least 1 change before publishing the event
                if (currentPlayerCount != previousPlayerCount) {
                    Bukkit.getPluginManager().callEvent(new PlayersCountChangeEvent(area, previousPlayerCount, currentPlayerCount));
                }
            } catch (AbstractLasersException e) {
                // The checked exception is wrapped, so the remaining area ids are skipped and the
                // failure leaves update().
                throw new IllegalStateException(e);
            }

        }
    }

    private void handlePlayersWhoEntered() {
        // Only areas that currently hold players can have newly entered players.
        Set<Integer> areaIds = areaPlayerComputingManager.getCurrentPlayersPerAreaId().keySet();

        for (Integer areaId : areaIds) {
            try {
                Area area = AreaQueryService.getInstance().findAndLoadAreaByAreaId(areaId);
                Set<Player> playersWhoEntered = areaPlayerComputingManager.getNewlyEnteredPlayers(areaId);

                // Music blocks react to every entrant, spectators included; only non-spectators go
                // on to entry processing.
                playersWhoEntered.forEach(player -> {
                    triggerMusicBlocksForPlayer(area, player);
                    if (!player.getGameMode().equals(GameMode.SPECTATOR)) {
                        processPlayerEntry(player, area);
                    }
                });
            } catch (AbstractLasersException e) {
                throw new IllegalStateException(e);
            }

        }
    }

    private void triggerMusicBlocksForPlayer(Area area, Player player) {
        // Only components that are MusicBlock instances are notified; other component types are
        // ignored.
        area.getComponents().stream().filter(MusicBlock.class::isInstance)
                .forEach(mb -> ((MusicBlock) mb).onPlayerEnteredArea(player));
    }

    private void handlePlayersWhoLeft() {
        // Exits are driven by the areas that lost players in this pass, which may now be empty.
        Set<Integer> areaIds = areaPlayerComputingManager.getNewlyLeftPlayersAreaIds();

        for (Integer areaId : areaIds) {
            try {
                Area area = AreaQueryService.getInstance().findAndLoadAreaByAreaId(areaId);
                Set<Player> playersWhoLeft = areaPlayerComputingManager.getNewlyLeftPlayers(areaId);

                playersWhoLeft.forEach(player -> processPlayerExit(player, area));
            } catch (AbstractLasersException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Player state and the song module are updated first, then victory progress for this area is
     * reset, then the event is raised.
     */
    private void processPlayerExit(Player player, Area area) {
        notifyPlayerOfExit(player, area);
        AreaVictoryService.getInstance().resetPlayerVictoryState(area, player.getUniqueId());
        // The event carries the last location the manager recorded inside this area for the
        // player, since the current location is already outside it.
        Bukkit.getServer().getPluginManager().callEvent(new PlayerLeftAreaEvent(player, area, this.areaPlayerComputingManager.getLastKnownLocation(area.getAreaId(), player.getUniqueId())));
    }

    private void notifyPlayerOfExit(Player player, Area area) {
        SongModuleProvider.getInstance().getSongModule().ifPresent(songModule -> songModule.onPlayerLeftArea(player));
        LEPlayer lePlayer = LEPlayers.getInstance().findLEPlayer(player.getUniqueId());
        // Edition state is read before onLeaveArea() runs, so the exit title depends on the state
        // the player had inside the area.
        boolean wasInEditionMode = lePlayer.getInventoryManager().isInEditionMode();
        lePlayer.onLeaveArea();

        if (wasInEditionMode) {
            // Title shows "#" and the area id; the numbers are fade-in, stay and fade-out times in
            // ticks.
            player.sendTitle(
                    ChatColor.GRAY + "#" + ChatColor.WHITE + area.getAreaId(),
                    ChatColor.RED + "You left the area!",
                    10, 70, 20
            );
        }
    }

    /**
     * A player has entered the area. Sets the player's checkpoint unless the
     * player is in edition, creative or spectator mode.
     *
     * @param player the player that enters the region.
     */
    private void processPlayerEntry(Player player, Area area) {
        LEPlayer lePlayer = LEPlayers.getInstance().findLEPlayer(player.getUniqueId());
        // onEnterArea() runs for every entrant that reaches this method, before the mode checks
        // below, so editors and creative players get it too.
        lePlayer.onEnterArea();

        // cas où le joueur est en mode éditeur
        if (lePlayer.getInventoryManager().isInEditionMode()) {
            player.sendTitle(
                    ChatColor.GRAY + "#" + ChatColor.WHITE + area.getAreaId(),
                    ChatColor.GREEN + "You entered the area!",
                    10, 70, 20
            );
            // Editors get only the title: no checkpoint, no stats listener and no entered event.
            return;
        }

        // cas où le joueur est en mode création ou spectateur : rien à faire
        if (player.getGameMode() == GameMode.SPECTATOR || player.getGameMode() == GameMode.CREATIVE) {
            return;
        }

        // afin de savoir où placer le prochain checkpoint, on vérifie s'il y a une
        // victoryArea qui contient le joueur
        handleCheckpointLogic(player, lePlayer, area);
    }

    /**
     * Chooses between two checkpoint kinds depending on whether the player enters already standing
     * in a victory area.
     */
    private void handleCheckpointLogic(Player player, LEPlayer lePlayer, Area area) {
        VictoryArea entryVictoryArea = findEntryVictoryArea(player, area);

        if (entryVictoryArea != null) {
            // si le joueur rentre dans une victory_area, alors le checkpoint est donné à
            // sa position actuelle
            lePlayer.setCurrentVictoryCheckpoint(player.getLocation().clone());
        } else {
            // si le joueur ne rentre pas dans une victory_area, alors le checkpoint est
            // placé à l'entrée de l'area
            lePlayer.setCurrentCheckpoint(area.getAreaCheckpointLocation());
            // The listener is keyed by the player's UUID and bound to this area and player.
            area.getStats().addListener(player.getUniqueId(), new PlayerLeftAreaStatsAndVictoryDetectionListener(area, player));
            Bukkit.getServer().getPluginManager().callEvent(new PlayerEnteredAreaEvent(player, area));
        }
    }

    private VictoryArea findEntryVictoryArea(Player player, Area area) {
        // Returns the first victory area, in iteration order, that contains the player's location;
        // null when none does.
        for (VictoryArea victoryArea : area.getVictoryAreas()) {
            if (victoryArea.containsLocation(player.getLocation())) {
                return victoryArea;
            }
        }
        return null;
    }
}
