package eu.jaltano.multilevelrace.controller;

import eu.jaltano.JaltaNoPlugin;
import eu.jaltano.common.exception.AbstractLasersException;
import eu.jaltano.common.message.TranslationUtils;
import eu.jaltano.multilevelrace.Build;
import eu.jaltano.multilevelrace.exception.MultiLevelRaceWandNotInLevelException;
import eu.jaltano.multilevelrace.service.BuildService;
import eu.jaltano.multilevelrace.service.ExitTeleporterService;
import eu.jaltano.multilevelrace.service.ExitTeleporterWandFactory;

import java.util.List;
import java.util.logging.Level;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Controller entry-point for exit-teleporter editing in Multilevel Race.
 *
 * <p>{@link #giveWand(Player, Build)} mints a tagged wand and drops it into
 * the issuing admin's inventory. {@link #onWandRightClick(Player, ItemStack)}
 * handles a right-click with such a wand and delegates to
 * {@link ExitTeleporterService} for the placement / move logic.</p>
 */
public final class RaceExitTeleporterController {

    private RaceExitTeleporterController() {
    }

    /**
     * Dispenses one wand tagged for {@code build}. Does nothing when
     * {@code admin} lacks {@code lasers.admin}.
     */
    public static void giveWand(Player admin, Build build) {
        // A sender without the permission gets no message at all.
        if (!admin.hasPermission("lasers.admin")) {
            return;
        }
        // If a wand for this build is already in the inventory, only the dispensed message is
        // repeated and no second wand is added.
        if (alreadyHoldsWandFor(admin, build)) {
            // Idempotent: no duplicate wand is handed out.
            TranslationUtils.sendTranslatedMessage(admin, "race.wand.dispensed", build.getName());
            return;
        }
        ItemStack wand = ExitTeleporterWandFactory.create(build, admin);
        // If the inventory is full, Bukkit's addItem returns the wand as overflow, and the admin
        // is told so instead of the success message.
        if (!admin.getInventory().addItem(wand).isEmpty()) {
            TranslationUtils.sendTranslatedMessage(admin, "race.wand.inventory_full", build.getName());
            return;
        }
        TranslationUtils.sendTranslatedMessage(admin, "race.wand.dispensed", build.getName());
        JaltaNoPlugin.getInstance().getJaltaNoLogger().log(
                Level.FINE,
                "Dispensed an exit-teleporter wand to {0} for build {1}.",
                new Object[]{admin.getName(), build.getName()});
    }

    private static boolean alreadyHoldsWandFor(Player admin, Build build) {
        // getContents can hold null slots. Whether that is safe here depends on isWand rejecting
        // them before the build name is read.
        for (ItemStack stack : admin.getInventory().getContents()) {
            if (!ExitTeleporterWandFactory.isWand(stack)) {
                continue;
            }
            // The build name goes first in the comparison, so a null bound name simply does not
            // match.
            if (build.getName().equals(ExitTeleporterWandFactory.readBoundBuildName(stack))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles a right-click with a held wand. Does nothing when the wand
     * carries no build name.
     *
     * <p>Refusals are reported to the admin through
     * {@link TranslationUtils#sendExceptionMessage}.</p>
     */
    public static void onWandRightClick(Player admin, ItemStack wand) {
        if (!admin.hasPermission("lasers.admin")) {
            return;
        }
        // Only the build name stored on the wand is used. A wand without one is ignored with no
        // message.
        String buildName = ExitTeleporterWandFactory.readBoundBuildName(wand);
        if (buildName == null) {
            return;
        }
        try {
            ExitTeleporterService.Result result = ExitTeleporterService.getInstance()
                    .defineFromAdminLocation(buildName, admin.getLocation());
            // The reply tells a newly created teleporter apart from one that was moved to the
            // admin's current location.
            String variant = result.overwriting() ? "race.wand.set.moved" : "race.wand.set.created";
            TranslationUtils.sendTranslatedMessage(admin, variant,
                    result.level().getLevelName(), buildName);
        } catch (MultiLevelRaceWandNotInLevelException ex) {
            sendNotInLevelFeedback(admin, ex);
        } catch (AbstractLasersException ex) {
            TranslationUtils.sendExceptionMessage(admin, ex);
        }
    }

    private static void sendNotInLevelFeedback(Player admin, MultiLevelRaceWandNotInLevelException ex) {
        TranslationUtils.sendExceptionMessage(admin, ex);
        List<String> undefined = ex.getUndefinedLevelNames();
        // An empty list means every level already has its teleporter. In that case the admin is
        // told that all levels are set, not given a header with a count of 0.
        if (!undefined.isEmpty()) {
            TranslationUtils.sendTranslatedMessage(admin,
                    "race.wand.error.not_in_level.header",
                    undefined.size());
            for (String levelName : undefined) {
                TranslationUtils.sendTranslatedMessage(admin,
                        "race.wand.error.not_in_level.line",
                        levelName);
            }
        } else {
            TranslationUtils.sendTranslatedMessage(admin,
                    "race.wand.error.not_in_level.all_set",
                    ex.getBuildName());
        }
        // The hint pre-fills a teleport into the build so the admin can reach a level before
        // trying again.
        String fallback = "/jaltano race tp " + ex.getBuildName();
        String hintRaw = TranslationUtils.getTranslation(admin,
                "race.wand.error.not_in_level.hint", ex.getBuildName());
        Component hint = Component.text(hintRaw)
                .clickEvent(ClickEvent.suggestCommand(fallback));
        admin.sendMessage(hint);
    }

    /**
     * Looks up the build by name and dispenses the wand. Sends a translated
     * error message when the lookup fails.
     */
    public static void giveWandByName(Player admin, String buildName) {
        // Lookup failures are turned into messages here. The permission check and the
        // duplicate-wand check stay inside giveWand.
        try {
            Build build = BuildService.getInstance().requireByName(buildName);
            giveWand(admin, build);
        } catch (AbstractLasersException ex) {
            TranslationUtils.sendExceptionMessage(admin, ex);
        }
    }
}
