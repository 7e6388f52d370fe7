// Stand-in for Pixelmon's Nature: the 25 natures.
package com.pixelmonmod.pixelmon.api.pokemon;

import java.util.Locale;

public enum Nature {
    HARDY, LONELY, BRAVE, ADAMANT, NAUGHTY, BOLD, DOCILE, RELAXED, IMPISH, LAX, TIMID, HASTY, SERIOUS,
    JOLLY, NAIVE, MODEST, MILD, QUIET, BASHFUL, RASH, CALM, GENTLE, SASSY, CAREFUL, QUIRKY;

    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
