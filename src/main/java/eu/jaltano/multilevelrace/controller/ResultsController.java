/*
 * Resolves a build by name, picks one of its runs and one page of that run's finishes, then sends
 * the sender a header and one line per finish. The run number and the page default to the last run
 * and the first page. A number past the end is refused with a message that gives the largest value
 * allowed, and a failed build lookup is sent as an exception message.
 */
package eu.jaltano.multilevelrace.controller;

import eu.jaltano.common.exception.AbstractLasersException;
import eu.jaltano.common.message.TranslationUtils;
import eu.jaltano.multilevelrace.Build;
import eu.jaltano.multilevelrace.RaceResult;
import eu.jaltano.multilevelrace.RaceRun;
import eu.jaltano.multilevelrace.service.BuildService;
import eu.jaltano.multilevelrace.service.RaceRunService;
import eu.jaltano.multilevelrace.service.ResultsService;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

/**
 * Shows a page of the finishes of a run of a build. The run is given by its place among the
 * build's runs, from 1, the last one when none is given; the page, from 1, is the first when none
 * is given.
 */
public final class ResultsController {

    private ResultsController() {
    }

    public static void results(CommandSender sender, String buildName, Integer runIndex, Integer page) {
        try {
            Build build = BuildService.getInstance().requireByName(buildName);
            List<RaceRun> runs = ResultsService.getInstance().findRuns(build);
            if (runs.isEmpty()) {
                TranslationUtils.sendTranslatedMessage(sender, "race.results.no_run", buildName);
                return;
            }
            // With 3 runs and no run given, shownRun is 3, so runs.get(2) below picks the last
            // one.
            int shownRun = runIndex == null ? runs.size() : runIndex;
            int shownPage = page == null ? 1 : page;
            if (shownRun > runs.size()) {
                TranslationUtils.sendTranslatedMessage(sender, "race.results.unknown_run", buildName, shownRun, runs.size());
                return;
            }
            RaceRun run = runs.get(shownRun - 1);
            int pages = ResultsService.getInstance().countPages(run);
            if (shownPage > pages) {
                TranslationUtils.sendTranslatedMessage(sender, "race.results.unknown_page", shownPage, pages);
                return;
            }
            TranslationUtils.sendTranslatedMessage(sender, "race.results.header", buildName, shownRun, runs.size(),
                    run.status(), shownPage, pages);
            List<RaceResult> results = ResultsService.getInstance().findPage(run, shownPage);
            // An empty page still follows the header, with a single empty notice in place of the
            // lines.
            if (results.isEmpty()) {
                TranslationUtils.sendTranslatedMessage(sender, "race.results.empty");
            }
            for (int i = 0; i < results.size(); i++) {
                RaceResult result = results.get(i);
                String name = Bukkit.getOfflinePlayer(result.playerUuid()).getName();
                // The rank continues across pages: if PAGE_SIZE is 10, the third line of page 2 is
                // numbered (2 - 1) * 10 + 2 + 1 = 13. A player the server has no name for is shown
                // by UUID.
                TranslationUtils.sendTranslatedMessage(sender, "race.results.line",
                        (shownPage - 1) * ResultsService.PAGE_SIZE + i + 1, name != null ? name : result.playerUuid(),
                        result.copyIndex(), RaceRunService.formatDuration(result.duration()));
            }
        } catch (AbstractLasersException ex) {
            TranslationUtils.sendExceptionMessage(sender, ex);
        }
    }
}
