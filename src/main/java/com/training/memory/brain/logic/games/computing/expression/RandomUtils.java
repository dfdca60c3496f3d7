/*
 * Static helpers that draw random operators and operands and work out the slot layout
 * ExpressionBuilder uses at the bottom of its tree. Each method creates its own Random, so calls
 * share no state.
 */
package com.training.memory.brain.logic.games.computing.expression;

import android.util.Log;

import java.util.Random;

/**
 * Random number generation and parameter calculation
 */
public final class RandomUtils {
    public static char randomOperator() {
        char c;
        // Each of +, -, × and ÷ is equally likely; nextInt(4) returns 0 to 3, so the default
        // branch is never taken.
        switch (new Random().nextInt(4)) {
            case 0:
                c = '+';
                break;
            case 1:
                c = '-';
                break;
            case 2:
                c = '×';
                break;
            case 3:
                c = '÷';
                break;
            default:
                c = 0;
        }

        return c;
    }

    // Slots set to false take a single operand instead of a sub-expression
    public static boolean[] treeShape(int size) {
        double exponent = 1.0D;

        // Finds the smallest exponent e with 2^e greater than size; size 5 gives e = 3.
        while (size >= Math.pow(2.0D, exponent)) {
            ++exponent;
        }

        // Number of slots that become single operands: for size 5 it is 8 − 1 − 5 = 2 of the len =
        // 4 slots. It is always less than len, so at least one slot stays true.
        int missing = (int) Math.pow(2.0D, exponent) - 1 - size;
        int len = (int) Math.pow(2.0D, exponent - 1.0D);
        boolean[] shape = new boolean[len];

        int tmp;
        for (tmp = 0; tmp < len; ++tmp) {
            shape[tmp] = true;
        }

        for (tmp = 0; tmp < missing; ++tmp) {
            Random rnd = new Random();
            int pick;
            // Redraws until it hits a slot that is still true, so exactly missing distinct slots
            // are cleared.
            do {
                pick = rnd.nextInt(len);
            } while (!shape[pick]);

            shape[pick] = false;
        }

        return shape;
    }

    public static char randomAdditiveOperator() {
        char c;
        switch (new Random().nextInt(2)) {
            case 0:
                c = '+';
                break;
            case 1:
                c = '-';
                break;
            default:
                c = 0;
        }

        return c;
    }

    public static int randomOperand() {
        // Returns 10 to 20 inclusive.
        return new Random().nextInt(11) + 10;
    }

    public static int randomNonZeroDigit() {
        Random rnd = new Random();
        Log.d("getNumberWithout0", "10");
        // Returns 1 to 10 inclusive, so 0 never comes out.
        return rnd.nextInt(10) + 1;
    }
}
