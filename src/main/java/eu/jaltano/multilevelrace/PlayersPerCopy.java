package eu.jaltano.multilevelrace;

/**
 * How many players of a run race together in one copy of the build.
 */
public enum PlayersPerCopy {
    /**
     * SOLO gives each player a copy of their own.
     */
    SOLO(1),
    DUO(2);

    private final int players;

    PlayersPerCopy(int players) {
        this.players = players;
    }

    public int getPlayers() {
        return players;
    }
}
