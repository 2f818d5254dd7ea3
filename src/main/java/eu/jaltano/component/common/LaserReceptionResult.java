package eu.jaltano.component.common;

/**
 * What a component did with a laser particle it received.
 *
 * @param componentChanged whether the laser changed the component's state
 * @param laserPassesThrough whether the laser goes on through the component
 */
public record LaserReceptionResult(boolean componentChanged, boolean laserPassesThrough) {
}
