// Stand-in for Pixelmon's StoragePosition: a box (-1 for the party) and a place in it.
package com.pixelmonmod.pixelmon.api.storage;

public class StoragePosition {
    public final int box;
    public final int order;

    public StoragePosition(int box, int order) {
        this.box = box;
        this.order = order;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StoragePosition position && position.box == box && position.order == order;
    }

    @Override
    public int hashCode() {
        return box * 31 + order;
    }

    @Override
    public String toString() {
        return box == -1 ? "party " + order : "box " + box + " " + order;
    }
}
