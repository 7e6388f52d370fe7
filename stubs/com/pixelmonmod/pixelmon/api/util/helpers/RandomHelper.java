// Stand-in for Pixelmon's RandomHelper: coin flips, percent chances and ranges.
package com.pixelmonmod.pixelmon.api.util.helpers;

import java.util.concurrent.ThreadLocalRandom;

public class RandomHelper {
    public static boolean getRandomChance() {
        return ThreadLocalRandom.current().nextBoolean();
    }

    public static boolean getRandomChance(int percent) {
        return ThreadLocalRandom.current().nextInt(100) < percent;
    }

    public static int getRandomNumberBetween(int min, int max) {
        return ThreadLocalRandom.current().nextInt(min, max + 1);
    }
}
