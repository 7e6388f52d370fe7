// Stand-in for Pixelmon's CollectionHelper: a random element of a list.
package com.pixelmonmod.pixelmon.api.util.helpers;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class CollectionHelper {
    public static <T> T getRandomElement(List<T> list) {
        return list.get(ThreadLocalRandom.current().nextInt(list.size()));
    }
}
