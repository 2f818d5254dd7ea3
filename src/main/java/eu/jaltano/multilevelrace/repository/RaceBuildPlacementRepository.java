package eu.jaltano.multilevelrace.repository;

import java.util.List;

/**
 * The race_build_placement table: the areas each race build generated.
 */
public final class RaceBuildPlacementRepository {

    private RaceBuildPlacementRepository() {
    }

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
}
