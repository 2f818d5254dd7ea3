// Stand-in for WorldEdit's com.sk89q.worldedit.IncompleteRegionException (not the real one).
package com.sk89q.worldedit;

public class IncompleteRegionException extends Exception {
    public IncompleteRegionException() {
        super("Make a region selection first.");
    }
}
