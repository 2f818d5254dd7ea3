/*
 * Pastes the copies of a build's levels into the world. generate takes a DRAFT, sets its spawn
 * anchor at the player and pastes every level. continueGeneration takes a GENERATED build and
 * pastes only the levels not yet placed. Both use paste, which first checks every slot for an
 * overlap, then saves the failed state, pastes each slot and records every resulting area as a
 * placement, and saves GENERATED at the end.
 */
package eu.jaltano.multilevelrace.service;

import eu.jaltano.area.Area;
import eu.jaltano.area.UnloadedArea;
import eu.jaltano.area.manager.AreaManager;
import eu.jaltano.area.schematic.service.AreaSchematicService;
import eu.jaltano.common.exception.AbstractLasersException;
import eu.jaltano.common.message.TranslationUtils;
import eu.jaltano.multilevelrace.Build;
import eu.jaltano.multilevelrace.BuildPlacement;
import eu.jaltano.multilevelrace.BuildState;
import eu.jaltano.multilevelrace.exception.MultiLevelRaceFootprintConflictException;
import eu.jaltano.multilevelrace.exception.MultiLevelRaceInvalidStateException;
import eu.jaltano.multilevelrace.layout.BuildLayout;
import eu.jaltano.multilevelrace.layout.FootprintConflict;
import eu.jaltano.multilevelrace.repository.RaceBuildPlacementRepository;

import java.util.List;
import java.util.Optional;

import org.bukkit.entity.Player;

/**
 * Pastes the copies of a build's levels into the world, as BuildLayout places them, and records
 * the areas made as the build's placements.
 */
public final class GenerateService {

    private static GenerateService instance;

    private GenerateService() {
    }

    public static GenerateService getInstance() {
        if (instance == null) {
            instance = new GenerateService();
        }
        return instance;
    }

    /**
     * Generates the draft with its spawn anchor where the player stands.
     */
    public void generate(Player player, Build build) throws AbstractLasersException {
        // Only a draft can be generated; any other state is refused with the expected and actual
        // names.
        if (build.getState() != BuildState.DRAFT) {
            throw new MultiLevelRaceInvalidStateException(build.getName(), BuildState.DRAFT.name(), build.getState().name());
        }
        // Set before paste builds the slots, and written to the database by the state saves inside
        // paste.
        build.setSpawnAnchorLocation(player.getLocation());
        paste(player, build, 0, BuildState.GENERATION_FAILED);
        TranslationUtils.sendTranslatedMessage(player, "race.generate.success", build.getName(),
                build.getLevels().size(), build.getCopiesCount());
    }

    /**
     * Pastes the levels added since the generated build was pasted; false when there is none.
     */
    public boolean continueGeneration(Player player, Build build) throws AbstractLasersException {
        if (build.getState() != BuildState.GENERATED) {
            throw new MultiLevelRaceInvalidStateException(build.getName(), BuildState.GENERATED.name(), build.getState().name());
        }
        int placedLevels = BuildLayout.countPlacedLevels(build);
        // Equal counts mean there is nothing new; for example, 3 placed of 3 levels returns false.
        if (placedLevels == build.getLevels().size()) {
            return false;
        }
        // The first unplaced level is the start: with 3 of 5 placed, levels 3 and 4 (zero-based)
        // are pasted.
        paste(player, build, placedLevels, BuildState.CONTINUATION_FAILED);
        TranslationUtils.sendTranslatedMessage(player, "race.continue.success", build.getName(),
                build.getLevels().size() - placedLevels);
        return true;
    }

    /**
     * Refuses, with nothing changed, when a copy would be pasted over an area. Otherwise the
     * build stays in failedState until the last copy is pasted, then is GENERATED.
     */
    private void paste(Player player, Build build, int fromLevel, BuildState failedState) throws AbstractLasersException {
        // One slot per copy of each level from fromLevel up to the last one.
        List<BuildLayout.Slot> slots = BuildLayout.slots(build, fromLevel, build.getLevels().size());
        for (BuildLayout.Slot slot : slots) {
            // This first pass only checks, so a conflict leaves the world, the state and the
            // database as they were.
            Optional<UnloadedArea> overlapped = AreaManager.getInstance()
                    .getOverlappingOtherAreas(new Area(slot.minCorner(), slot.maxCorner()));
            if (overlapped.isPresent()) {
                throw new MultiLevelRaceFootprintConflictException(build.getName(),
                        new FootprintConflict(slot.level().getLevelName(), slot.copyIndex(), overlapped.get()));
            }
        }
        // Saved before any paste, so an exception partway through leaves failedState recorded
        // together with the placements already written.
        build.setState(failedState);
        BuildService.getInstance().save(build);
        for (BuildLayout.Slot slot : slots) {
            // One slot's schematic may yield several areas, and each becomes a placement with the
            // level's order index and the copy.
            for (Area area : AreaSchematicService.getInstance().pasteSchematic(player, slot.schematic(), slot.minCorner())) {
                RaceBuildPlacementRepository.create(build.getId(),
                        new BuildPlacement(area.getAreaId(), slot.level().getOrderIndex(), slot.copyIndex()));
            }
        }
        // Reached only after every slot has been pasted.
        build.setState(BuildState.GENERATED);
        BuildService.getInstance().save(build);
    }
}
