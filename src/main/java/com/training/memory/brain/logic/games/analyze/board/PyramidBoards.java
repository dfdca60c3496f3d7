package com.training.memory.brain.logic.games.analyze.board;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Cell numbering and given-cell patterns of number pyramids. Cells are numbered top-down, row by
 * row, from 0 at the apex: a board of n rows has keys 0 to n(n+1)/2 - 1.
 */
public final class PyramidBoards {

    /**
     * How many patterns generate offers for the caller to pick from.
     */
    private static final int PATTERN_COUNT = 8;

    /**
     * Random draws tried per call before falling back to a one-given-per-row pattern. For 7 rows
     * about one draw in six fixes the board, so the fallback is almost never needed.
     */
    private static final int MAX_DRAWS = 400;

    /**
     * Row 0 is the apex. For example key(2, 1) is 4: row 0 holds key 0, row 1 keys 1 and 2, row 2
     * keys 3 to 5.
     */
    public static int key(int row, int col) {
        return row * (row + 1) / 2 + col;
    }

    /**
     * Patterns of given cells for a board of the given row count, each a list of keys. A board of
     * n rows is fixed by its n bottom numbers, so every pattern holds exactly n keys, and each is
     * kept only if solvable determines every other cell from them. The list is never empty.
     */
    public static int[][] generate(int rows) {
        int size = rows * (rows + 1) / 2;
        Random random = new Random();
        List<int[]> patterns = new ArrayList<>();
        int[] all = new int[size];
        for (int i = 0; i < size; i++) {
            all[i] = i;
        }
        for (int draw = 0; draw < MAX_DRAWS && patterns.size() < PATTERN_COUNT; draw++) {
            // Partial shuffle: the first rows entries become a random choice of distinct keys.
            for (int i = 0; i < rows; i++) {
                int j = i + random.nextInt(size - i);
                int t = all[i];
                all[i] = all[j];
                all[j] = t;
            }
            int[] pattern = Arrays.copyOf(all, rows);
            Arrays.sort(pattern);
            if (solvable(rows, pattern) && !contains(patterns, pattern)) {
                patterns.add(pattern);
            }
        }
        if (patterns.isEmpty()) {
            // One given per row is always enough: the apex is given, and each row below follows
            // from the one above by subtraction, outwards from its given cell.
            int[] pattern = new int[rows];
            for (int row = 0; row < rows; row++) {
                pattern[row] = key(row, random.nextInt(row + 1));
            }
            if (solvable(rows, pattern)) {
                patterns.add(pattern);
            }
        }
        return patterns.toArray(new int[patterns.size()][]);
    }

    /**
     * True when the given cells fix every cell of the board. Each cell above the bottom row is the
     * sum of the two below it, so whenever two of those three cells are known the third is forced.
     * The check repeats that step until nothing changes; if every cell is then known, each one was
     * forced, so the board has exactly one solution and can be filled one cell at a time.
     */
    static boolean solvable(int rows, int[] given) {
        int size = rows * (rows + 1) / 2;
        boolean[] known = new boolean[size];
        int knownCount = 0;
        for (int k : given) {
            if (k < 0 || k >= size || known[k]) {
                return false;
            }
            known[k] = true;
            knownCount++;
        }
        boolean changed = true;
        while (changed && knownCount < size) {
            changed = false;
            for (int row = 0; row < rows - 1; row++) {
                for (int col = 0; col <= row; col++) {
                    int top = key(row, col);
                    int left = key(row + 1, col);
                    int right = left + 1;
                    int unknown = -1;
                    int unknownCount = 0;
                    for (int k : new int[]{top, left, right}) {
                        if (!known[k]) {
                            unknown = k;
                            unknownCount++;
                        }
                    }
                    if (unknownCount == 1) {
                        known[unknown] = true;
                        knownCount++;
                        changed = true;
                    }
                }
            }
        }
        return knownCount == size;
    }

    private static boolean contains(List<int[]> patterns, int[] pattern) {
        for (int[] p : patterns) {
            if (Arrays.equals(p, pattern)) {
                return true;
            }
        }
        return false;
    }
}
