package eu.jaltano.area.reset;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.area.UnloadedArea;
import eu.jaltano.area.exception.NoAreaFoundException;
import eu.jaltano.area.service.area.AreaQueryService;
import eu.jaltano.common.message.TranslationUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * Guards the reset request item against accidental clicks.
 *
 * <p>A single click never resets an area outright: the first click asks the
 * player for a confirming second click within a {@linkplain #CONFIRM_TICKS
 * confirmation window} of their own. If the area already has a live vote,
 * clicking accepts the vote directly. While a reset of the area is in progress
 * or the area is on cooldown, clicks are ignored.
 */
public final class AreaResetConfirmationManager {

    /** Confirmation window for the reset item, in ticks (10 s). */
    private static final long CONFIRM_TICKS = 200L;

    /**
     * The lazy singleton has no synchronisation, so it relies on being called from the server main
     * thread only.
     */
    private static AreaResetConfirmationManager instance;

    /** A pending armed confirmation, keyed by player UUID. */
    private static final class Pending {
        /**
         * Kept so that the expiry task can be cancelled when the confirmation is consumed or
         * discarded early.
         */
        private BukkitTask expiryTask;

        private void cancelTasks() {
            if (expiryTask != null) {
                expiryTask.cancel();
            }
        }
    }

    private final Map<UUID, Pending> pendingByPlayer = new HashMap<>();

    private AreaResetConfirmationManager() {
    }

    public static AreaResetConfirmationManager getInstance() {
        if (instance == null) {
            instance = new AreaResetConfirmationManager();
        }
        return instance;
    }

    /** Handles a click on the reset item. */
    public void onItemClick(Player player) {
        UUID uuid = player.getUniqueId();
        Integer areaId = currentAreaId(player);

        // A live vote bypasses the confirmation step: the click accepts the vote.
        if (areaId != null && AreaResetVoteManager.getInstance().hasActiveVote(areaId)) {
            cancelPending(uuid);
            AreaResetService.getInstance().requestReset(player);
            return;
        }
        // While a reset is running or the area is on cooldown, any armed confirmation is dropped
        // rather than kept for later.
        if (areaId != null && (AreaResetService.getInstance().isResetInProgress(areaId)
                || AreaResetService.getInstance().isOnCooldown(areaId))) {
            cancelPending(uuid);
            return;
        }

        // A second click inside the window confirms. A click after expiry finds no entry and arms
        // the prompt again.
        Pending pending = pendingByPlayer.get(uuid);
        if (pending != null) {
            cancelPending(uuid);
            AreaResetService.getInstance().requestReset(player);
            return;
        }

        // First click: arm the prompt, expire quietly if nothing happens.
        TranslationUtils.sendTranslatedMessage(player, "messages.area_reset_confirm_prompt");
        Pending newPending = new Pending();
        newPending.expiryTask = Bukkit.getScheduler().runTaskLater(JaltaNoPlugin.getInstance(),
                () -> {
                    // The identity check stops a stale task from removing a newer prompt that was
                    // armed after this one.
                    if (pendingByPlayer.get(uuid) == newPending) {
                        pendingByPlayer.remove(uuid);
                    }
                }, CONFIRM_TICKS);
        pendingByPlayer.put(uuid, newPending);
    }

    public void cancelPending(UUID uuid) {
        Pending pending = pendingByPlayer.remove(uuid);
        if (pending != null) {
            pending.cancelTasks();
        }
    }

    /**
     * Returns null when the player stands outside any area. Callers treat null as "skip the area
     * checks".
     */
    private Integer currentAreaId(Player player) {
        try {
            UnloadedArea area = AreaQueryService.getInstance().findUnloadedAreaByLocation(player.getLocation());
            return area.getAreaId();
        } catch (NoAreaFoundException e) {
            return null;
        }
    }
}
