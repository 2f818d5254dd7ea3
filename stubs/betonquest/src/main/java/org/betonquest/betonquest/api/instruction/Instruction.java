// Stand-in for BetonQuest's org.betonquest.betonquest.api.instruction.Instruction (not the real one).
package org.betonquest.betonquest.api.instruction;

import org.betonquest.betonquest.api.QuestException;
import org.betonquest.betonquest.api.instruction.chain.ChainRetriever;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

/**
 * An instruction line written the plain way: the registered type name, then the positional
 * arguments separated by spaces; a location is written x;y;z;world.
 */
public final class Instruction {

    private final String line;
    private final String[] parts;
    private int nextPart = 1;

    public Instruction(String line) {
        this.line = line.trim();
        this.parts = this.line.split(" +");
    }

    public String getType() {
        return parts[0];
    }

    public ChainRetriever<Number> number() {
        return () -> {
            String part = next();
            try {
                Number number = Double.parseDouble(part);
                // The number is parsed once and returned for every profile. This stub resolves no
                // variables, unlike BetonQuest, whose arguments can hold variables resolved per
                // profile.
                return profile -> number;
            } catch (NumberFormatException e) {
                throw new QuestException("Not a number: " + part, e);
            }
        };
    }

    public ChainRetriever<Location> location() {
        return () -> {
            String part = next();
            String[] coordinates = part.split(";");
            World world = coordinates.length == 4 ? Bukkit.getWorld(coordinates[3]) : null;
            if (world == null) {
                throw new QuestException("Not a location x;y;z;world: " + part);
            }
            try {
                Location location = new Location(world, Double.parseDouble(coordinates[0]),
                        Double.parseDouble(coordinates[1]), Double.parseDouble(coordinates[2]));
                return profile -> location.clone();
            } catch (NumberFormatException e) {
                throw new QuestException("Not a location x;y;z;world: " + part, e);
            }
        };
    }

    private String next() throws QuestException {
        if (nextPart >= parts.length) {
            throw new QuestException("Not enough arguments in '" + line + "'");
        }
        return parts[nextPart++];
    }

    @Override
    public String toString() {
        return line;
    }
}
