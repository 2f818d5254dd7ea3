/*
 * Shows a one-page admin menu for a single race build. The lore of three items shows the build's
 * levels, its players-per-copy mode and its copy count, read from the build each time lore is
 * built. A click first checks the admin permission. The two setting items change the build in
 * place, save it and redraw the menu. Every other item closes the menu and passes the build name
 * to the matching race controller action.
 */
package eu.jaltano.multilevelrace.inventory;

import eu.jaltano.area.Area;
import eu.jaltano.common.inventory.AOpenableInventory;
import eu.jaltano.common.inventory.InventoryType;
import eu.jaltano.common.items.Item;
import eu.jaltano.common.message.TranslationUtils;
import eu.jaltano.component.IComponent;
import eu.jaltano.multilevelrace.Build;
import eu.jaltano.multilevelrace.BuildState;
import eu.jaltano.multilevelrace.PlayersPerCopy;
import eu.jaltano.multilevelrace.controller.RaceController;
import eu.jaltano.multilevelrace.service.BuildService;
import eu.jaltano.permission.Permission;
import eu.jaltano.player.LEPlayer;

import java.util.List;

import org.bukkit.entity.Player;

/**
 * The screen of a race build: its levels, its settings, which a click changes while the build is
 * a draft (players per copy in turn, copies from 1 to MAX_COPIES in turn), and its actions, each
 * running the race command of its name.
 */
public final class RaceBuilderInventory extends AOpenableInventory {

    /**
     * Upper bound of the copies cycle; the count wraps back to 1 after it.
     */
    private static final int MAX_COPIES = 8;

    /**
     * The single row, which getOpenableInventory wraps as the only page and which contains uses to
     * claim clicks.
     */
    private static final List<Item> ITEMS = List.of(Item.RACE_BUILDER_LEVELS, Item.RACE_BUILDER_PLAYERS_PER_COPY,
            Item.RACE_BUILDER_COPIES, Item.RACE_BUILDER_GENERATE, Item.RACE_BUILDER_CONTINUE,
            Item.RACE_BUILDER_EXIT_TELEPORTER, Item.RACE_BUILDER_TP, Item.RACE_BUILDER_RESET, Item.RACE_BUILDER_DELETE);

    private final Build build;

    public RaceBuilderInventory(LEPlayer player, Build build) {
        super(player, "items.race_builder.name");
        this.build = build;
    }

    @Override
    protected List<List<Item>> getOpenableInventory() {
        return List.of(ITEMS);
    }

    @Override
    protected List<String> getLore(Item item) {
        return switch (item) {
            // Levels are shown from 1 though their order index starts at 0, so order index 0 shows
            // as level 1.
            case RACE_BUILDER_LEVELS -> build.getLevels().isEmpty() ? List.of(tr("items.race_builder.no_level"))
                    : build.getLevels().stream().map(level -> tr("items.race_builder.level", level.getOrderIndex() + 1, level.getLevelName())).toList();
            case RACE_BUILDER_PLAYERS_PER_COPY -> List.of(build.getPlayersPerCopy().name());
            case RACE_BUILDER_COPIES -> List.of(String.valueOf(build.getCopiesCount()));
            default -> List.of();
        };
    }

    private String tr(String code, Object... args) {
        return TranslationUtils.getTranslation(player.getBukkitPlayer(), code, args);
    }

    @Override
    public void onClick(Item item) {
        if (!checkPermissionClearInvAndSendMessageOnFail(Permission.ADMIN)) {
            return;
        }
        Player bukkitPlayer = player.getBukkitPlayer();
        // Setting items return before closeInventory, so the menu stays open and refresh shows the
        // new value.
        if (item == Item.RACE_BUILDER_PLAYERS_PER_COPY || item == Item.RACE_BUILDER_COPIES) {
            changeSetting(item);
            return;
        }
        bukkitPlayer.closeInventory();
        switch (item) {
            case RACE_BUILDER_GENERATE -> RaceController.generate(bukkitPlayer, build.getName());
            case RACE_BUILDER_CONTINUE -> RaceController.continueGen(bukkitPlayer, build.getName());
            case RACE_BUILDER_EXIT_TELEPORTER -> RaceController.getExitTeleporterItem(bukkitPlayer, build.getName());
            case RACE_BUILDER_TP -> RaceController.tp(bukkitPlayer, build.getName());
            case RACE_BUILDER_RESET -> RaceController.reset(bukkitPlayer, build.getName());
            case RACE_BUILDER_DELETE -> RaceController.delete(bukkitPlayer, build.getName());
            default -> {
            }
        }
    }

    private void changeSetting(Item item) {
        // Settings change only on a draft. In any other state the click sends a message and
        // nothing is saved.
        if (build.getState() != BuildState.DRAFT) {
            TranslationUtils.sendTranslatedMessage(player.getBukkitPlayer(), "race.builder.settings_locked",
                    build.getName(), build.getState().name());
            return;
        }
        if (item == Item.RACE_BUILDER_PLAYERS_PER_COPY) {
            PlayersPerCopy[] values = PlayersPerCopy.values();
            // Steps to the next enum constant and wraps from the last one to the first.
            build.setPlayersPerCopy(values[(build.getPlayersPerCopy().ordinal() + 1) % values.length]);
        } else {
            // With MAX_COPIES at 8, a count of 3 gives 3 % 8 + 1 = 4, and a count of 8 gives 8 % 8
            // + 1 = 1.
            build.setCopiesCount(build.getCopiesCount() % MAX_COPIES + 1);
        }
        // The build object is changed in place, so the lore after refresh shows the new value; the
        // save stores it as well.
        BuildService.getInstance().save(build);
        refresh();
    }

    @Override
    public boolean contains(Item item) {
        return ITEMS.contains(item);
    }

    @Override
    public InventoryType getType() {
        return InventoryType.RACE_BUILDER;
    }

    @Override
    public IComponent getComponent() {
        // No component or area is tied to this menu; both are null.
        return null;
    }

    @Override
    public Area getArea() {
        return null;
    }
}
