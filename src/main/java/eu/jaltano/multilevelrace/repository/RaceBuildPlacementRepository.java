/*
 * Records, in race_build_placement, which area each level copy of a race build produced. It
 * answers three questions from those rows: whether any build placed an area, how many areas a
 * build placed, and the full list for a build in level and copy order. A null build id gives an
 * empty answer without a query.
 */
package eu.jaltano.multilevelrace.repository;

import eu.jaltano.common.database.Queries;
import eu.jaltano.multilevelrace.BuildPlacement;

import java.util.List;

/**
 * The race_build_placement table: the areas each race build generated.
 */
public final class RaceBuildPlacementRepository {

    private RaceBuildPlacementRepository() {
    }

    /**
     * Both forms index build_id and area_id, the two columns the lookups filter on; SQLite gets
     * these indexes from the next method.
     */
    public static String getCreateTableStatement(boolean isSqlLite) {
        return isSqlLite
                ? "CREATE TABLE IF NOT EXISTS race_build_placement (`_id` INTEGER PRIMARY KEY, `build_id` INTEGER NOT NULL, `area_id` INTEGER NOT NULL, `level_index` INTEGER NOT NULL, `copy_index` INTEGER NOT NULL)"
                : "CREATE TABLE IF NOT EXISTS race_build_placement (`_id` int(11) NOT NULL AUTO_INCREMENT PRIMARY KEY, `build_id` int(11) NOT NULL, `area_id` int(11) NOT NULL, `level_index` int(11) NOT NULL, `copy_index` int(11) NOT NULL, KEY `race_build_placement_build` (`build_id`), KEY `race_build_placement_area` (`area_id`))";
    }

    public static List<String> getCreateIndexStatementsForSqlLite() {
        return List.of(
                "CREATE INDEX IF NOT EXISTS race_build_placement_build ON race_build_placement (`build_id`)",
                "CREATE INDEX IF NOT EXISTS race_build_placement_area ON race_build_placement (`area_id`)");
    }

    /**
     * True when a race build placed the area.
     */
    public static boolean existsByAreaId(int areaId) {
        // Selects a constant with LIMIT 1, so the query needs only the first matching row and only
        // its presence is tested.
        return Queries.first("SELECT 1 FROM race_build_placement WHERE area_id = ? LIMIT 1", rs -> true, areaId).isPresent();
    }

    /**
     * The number of areas the build placed; 0 for a null build id.
     */
    public static int countByBuildId(Integer buildId) {
        // Returns 0 without running a query, so no null is bound as a parameter.
        if (buildId == null) {
            return 0;
        }
        // COUNT(*) yields one row even with no match; orElse(0) covers a missing result.
        return Queries.first("SELECT COUNT(*) FROM race_build_placement WHERE build_id = ?", rs -> rs.getInt(1), buildId).orElse(0);
    }

    /**
     * The build's placements by level, then copy; none for a null build id.
     */
    public static List<BuildPlacement> findByBuildId(Integer buildId) {
        if (buildId == null) {
            return List.of();
        }
        // _id is the last sort key, so rows of the same level and copy come out in _id order and
        // the list order is stable.
        return Queries.query("SELECT `area_id`, `level_index`, `copy_index` FROM race_build_placement WHERE `build_id` = ?"
                        + " ORDER BY `level_index`, `copy_index`, `_id`",
                rs -> new BuildPlacement(rs.getInt(1), rs.getInt(2), rs.getInt(3)), buildId);
    }

    public static void create(int buildId, BuildPlacement placement) {
        Queries.insert("INSERT INTO race_build_placement (`build_id`, `area_id`, `level_index`, `copy_index`) VALUES (?, ?, ?, ?)",
                buildId, placement.areaId(), placement.levelIndex(), placement.copyIndex());
    }

    public static void deleteByBuildId(int buildId) {
        Queries.update("DELETE FROM race_build_placement WHERE `build_id` = ?", buildId);
    }
}
