package eu.jaltano.multilevelrace.service;

import eu.jaltano.area.UnloadedArea;
import eu.jaltano.area.manager.AreaManager;
import eu.jaltano.common.message.TranslationUtils;
import eu.jaltano.multilevelrace.ActiveRun;
import eu.jaltano.multilevelrace.Build;
import eu.jaltano.multilevelrace.BuildLevel;
import eu.jaltano.multilevelrace.BuildPlacement;
import eu.jaltano.multilevelrace.ExitTeleporter;
import eu.jaltano.multilevelrace.RaceRun;
import eu.jaltano.multilevelrace.manager.RaceManager;
import eu.jaltano.multilevelrace.repository.RaceBuildPlacementRepository;
import eu.jaltano.multilevelrace.repository.RaceResultRepository;
import eu.jaltano.multilevelrace.repository.RaceRunGroupMemberRepository;
import eu.jaltano.multilevelrace.repository.RaceRunGroupRepository;
import eu.jaltano.multilevelrace.repository.RaceRunRepository;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * The runs of the builds: the players waiting at the spawn anchor race in groups of
 * playersPerCopy, a group per copy, from the first level; a player on the exit teleporter of a
 * level goes on to the next one, or finishes after the last. A run ends when all its players
 * finished or when it is stopped.
 */
public final class RaceRunService {

    /**
     * Players within this many blocks of the spawn anchor wait for a run.
     */
    private static final double WAITING_RADIUS = 8;

    private static RaceRunService instance;

    private RaceRunService() {
    }

    public static RaceRunService getInstance() {
        if (instance == null) {
            instance = new RaceRunService();
        }
        return instance;
    }

    public List<Player> findWaitingPlayers(Build build) {
        Location anchor = build.getSpawnAnchorLocation();
        // The world is compared first, since Location.distanceSquared throws across worlds. A
        // radius of 8 means within 64 squared blocks. The build must have an anchor.
        return Bukkit.getOnlinePlayers().stream()
                .filter(player -> player.getWorld().equals(anchor.getWorld())
                        && player.getLocation().distanceSquared(anchor) <= WAITING_RADIUS * WAITING_RADIUS)
                .map(Player.class::cast).toList();
    }

    /**
     * Starts a run of the players, in their order; those beyond the last copy are told there is
     * no room for them.
     */
    public ActiveRun start(Build build, List<Player> players) {
        // The same time goes to the row and to the in-memory run, and finish durations count from
        // it.
        long now = System.currentTimeMillis();
        ActiveRun run = new ActiveRun(RaceRunRepository.create(build.getId(), now), build, now);
        // Assumed to be at least 1, since it is used as a divisor.
        int perCopy = build.getPlayersPerCopy().getPlayers();
        Integer groupId = null;
        for (int i = 0; i < players.size(); i++) {
            Player player = players.get(i);
            // With 2 per copy: players 0 and 1 get copy 1, players 2 and 3 copy 2.
            int copyIndex = i / perCopy + 1;
            // With 2 copies of 2 players, player 4 would get copy 3 and is left out.
            if (copyIndex > build.getCopiesCount()) {
                TranslationUtils.sendTranslatedMessage(player, "race.start.no_copy_left", build.getName());
                continue;
            }
            // A group row is made at the first player of each copy; the next players of that copy
            // join it.
            if (i % perCopy == 0) {
                groupId = RaceRunGroupRepository.create(run.getRunId(), copyIndex);
            }
            RaceRunGroupMemberRepository.create(groupId, player.getUniqueId());
            run.getParticipants().put(player.getUniqueId(), new ActiveRun.Participant(copyIndex));
            // Everyone starts at level 0 of their own copy.
            player.teleport(getLevelStart(build, 0, copyIndex));
            TranslationUtils.sendTranslatedMessage(player, "race.start.go", build.getName(), copyIndex,
                    build.getLevels().get(0).getLevelName());
        }
        // Registered after everyone is placed, even when no one got a copy.
        RaceManager.getInstance().addActiveRun(run);
        return run;
    }

    /**
     * Where a player of a run who moves to the location goes instead: the start of the next level
     * from an exit teleporter, the spawn anchor after the last one; null to stay.
     */
    public Location onMove(Player player, Location to) {
        for (ActiveRun run : RaceManager.getInstance().getActiveRuns()) {
            // Only the first run holding the player unfinished decides the move.
            ActiveRun.Participant participant = run.getParticipants().get(player.getUniqueId());
            if (participant == null || participant.isFinished()) {
                continue;
            }
            Build build = run.getBuild();
            Location exit = RaceManager.getInstance().findExitTeleporter(build.getId(), participant.getLevelIndex(),
                    participant.getCopyIndex()).map(ExitTeleporter::location).orElse(null);
            // Whole block coordinates are compared, so stepping anywhere into the exit block
            // counts.
            if (exit == null || !exit.getWorld().equals(to.getWorld()) || exit.getBlockX() != to.getBlockX()
                    || exit.getBlockY() != to.getBlockY() || exit.getBlockZ() != to.getBlockZ()) {
                return null;
            }
            // With three levels, a player leaving level 1 goes to level 2; leaving level 2
            // finishes.
            if (participant.getLevelIndex() + 1 < build.getLevels().size()) {
                participant.setLevelIndex(participant.getLevelIndex() + 1);
                BuildLevel level = build.getLevels().get(participant.getLevelIndex());
                // Shown to the player counted from 1.
                TranslationUtils.sendTranslatedMessage(player, "race.run.next_level", level.getOrderIndex() + 1, level.getLevelName());
                return getLevelStart(build, level.getOrderIndex(), participant.getCopyIndex());
            }
            finish(run, player, participant);
            // Finished players go back to the spawn anchor.
            return build.getSpawnAnchorLocation();
        }
        return null;
    }

    private void finish(ActiveRun run, Player player, ActiveRun.Participant participant) {
        participant.setFinished(true);
        // Time since the run started, not per level, and the same start for every group.
        long duration = System.currentTimeMillis() - run.getStartedAt();
        RaceResultRepository.create(run.getRunId(), player.getUniqueId(), participant.getLevelIndex(), duration);
        TranslationUtils.sendTranslatedMessage(player, "race.run.finished", run.getBuild().getName(), formatDuration(duration));
        // The last player to finish ends the run.
        if (run.allFinished()) {
            end(run, RaceRun.FINISHED);
        }
    }

    /**
     * Ends the run as FINISHED or STOPPED and tells its players online.
     */
    public void end(ActiveRun run, String status) {
        // RaceManager keys active runs by build id, so a build has one active run at a time.
        RaceRunRepository.end(run.getRunId(), status, System.currentTimeMillis());
        RaceManager.getInstance().removeActiveRun(run.getBuild().getId());
        for (UUID uuid : run.getParticipants().keySet()) {
            // Players offline by now get no message.
            Player player = Bukkit.getPlayer(uuid);
            if (player != null) {
                TranslationUtils.sendTranslatedMessage(player, "race.run.ended", run.getBuild().getName());
            }
        }
    }

    /**
     * Where a player enters a level of a copy: the first free place above the middle of the floor
     * of its first area.
     */
    public Location getLevelStart(Build build, int levelIndex, int copyIndex) {
        // Reads the placements from the database on every call. Throws when the copy has no pasted
        // area for that level.
        BuildPlacement placement = RaceBuildPlacementRepository.findByBuildId(build.getId()).stream()
                .filter(candidate -> candidate.levelIndex() == levelIndex && candidate.copyIndex() == copyIndex)
                .findFirst().orElseThrow();
        UnloadedArea area = AreaManager.getInstance().findUnloadedAreaByAreaId(placement.areaId()).orElseThrow();
        Location start = area.getAreaCenterLocation();
        // Centres the player on the block.
        start.setX(start.getBlockX() + 0.5);
        // Starts one block above the area's lowest block.
        start.setY(area.getMinY() + 1);
        start.setZ(start.getBlockZ() + 0.5);
        // Climbs until both the feet and head blocks are not solid, stopping at the world's max
        // height.
        while (start.getBlockY() < start.getWorld().getMaxHeight()
                && (start.getBlock().getType().isSolid() || start.clone().add(0, 1, 0).getBlock().getType().isSolid())) {
            start.add(0, 1, 0);
        }
        return start;
    }

    /**
     * Minutes, seconds and milliseconds, e.g. 1:05.042.
     */
    public static String formatDuration(long duration) {
        // 65042 ms gives 1:05.042. Minutes do not roll into hours: 3600000 ms gives 60:00.000.
        return String.format(Locale.ROOT, "%d:%02d.%03d", duration / 60000, duration / 1000 % 60, duration % 1000);
    }
}
