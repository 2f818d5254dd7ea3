package eu.jaltano.component.cubedistributor.form;

import eu.jaltano.component.cubedistributor.CubeType;

/**
 * The form of each cube type: what a distributor of that type is set with.
 */
public final class CubeForms {

    /**
     * @param usesColour whether the cubes have a colour: only reflecting cubes, which reflect the
     *                   lasers of their colour
     */
    public record CubeForm(boolean usesColour) {
    }

    private CubeForms() {
    }

    public static CubeForm of(CubeType cubeType) {
        // Only reflecting cubes use a colour. Any other coloured type has to be added here.
        return new CubeForm(cubeType == CubeType.REFLECTING);
    }
}
