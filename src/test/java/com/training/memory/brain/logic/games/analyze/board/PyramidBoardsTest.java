/*
 * Checks PyramidBoards' cell keys and that every generated set of given cells determines a single
 * board. rank writes each given cell as a linear combination of the bottom-row values and counts
 * the independent rows by Gaussian elimination. A rank equal to the row count means only one
 * bottom row, and so only one board, fits the givens. Each size is generated 20 times because the
 * patterns vary between calls.
 */
package com.training.memory.brain.logic.games.analyze.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PyramidBoardsTest {

    /**
     * The rank of the given cells over the bottom row: cell (row, col) of n rows sums C(n-1-row, j)
     * times bottom cell col + j. Rank n means the givens fix the board.
     */
    private static int rank(int rows, int[] given) {
        double[][] m = new double[given.length][rows];
        for (int g = 0; g < given.length; g++) {
            int row = 0;
            // The cell's row is the last row whose first key is at or below the given key.
            while (PyramidBoards.key(row + 1, 0) <= given[g]) {
                row++;
            }
            int col = given[g] - PyramidBoards.key(row, 0);
            int up = rows - 1 - row;
            // c steps through the binomial coefficients C(up, j). For up = 2 it goes 1, 2, 1. Each
            // division is exact because c·(up − j) is always a multiple of j + 1.
            for (int j = 0, c = 1; j <= up; c = c * (up - j) / (j + 1), j++) {
                m[g][col + j] = c;
            }
        }
        int rank = 0;
        for (int col = 0; col < rows; col++) {
            // This searches for a pivot at or below the current rank and swaps it into place. The
            // 1e-9 threshold treats floating-point leftovers as zero.
            for (int r = rank; r < m.length; r++) {
                if (Math.abs(m[r][col]) > 1e-9) {
                    double[] t = m[r];
                    m[r] = m[rank];
                    m[rank] = t;
                    for (int k = rank + 1; k < m.length; k++) {
                        double f = m[k][col] / t[col];
                        for (int x = col; x < rows; x++) {
                            m[k][x] -= f * t[x];
                        }
                    }
                    rank++;
                    break;
                }
            }
        }
        return rank;
    }

    @Test
    public void keysRunTopDownAndEveryPatternFixesItsBoard() {
        // Keys run row by row from the top, with row r starting at r(r+1)/2. So (2,1) is 3 + 1 =
        // 4, and (6,6) is 21 + 6 = 27, the last cell of a 7-row board.
        assertEquals(4, PyramidBoards.key(2, 1));
        assertEquals(27, PyramidBoards.key(6, 6));
        for (int rows = 3; rows <= 7; rows++) {
            for (int repeat = 0; repeat < 20; repeat++) {
                int[][] patterns = PyramidBoards.generate(rows);
                assertTrue(patterns.length > 0);
                for (int[] given : patterns) {
                    for (int key : given) {
                        // Each key must fall inside the board: 0 up to rows(rows+1)/2 − 1.
                        assertTrue(key >= 0 && key < rows * (rows + 1) / 2);
                    }
                    assertEquals(rows, rank(rows, given));
                }
            }
        }
    }
}
