/*
 * Hands out random ints from 0 to bound minus 1 using one lazily created shared Random; bounds of
 * zero or less return 0.
 */
package com.training.memory.brain.logic.games.base.util;

import java.util.Random;

public final class RandomUtils {

    private static Random random;

    public static int nextRandom(int bound) {
        if (bound > 0) {
            if (random == null) {
                random = new Random();
            }
            return random.nextInt(bound);
        } else {
            return 0;
        }
    }

}
