/*
 * Recursive-descent evaluator. sum handles + and -, product handles × and ÷ so they bind tighter,
 * and operand reads a bracketed sum or a run of digits. All three move one shared cursor forward.
 * The input must have no spaces or leading signs, since operand only accepts '(' or digits.
 */
package com.training.memory.brain.logic.games.computing.expression;

import static org.junit.Assert.assertEquals;

/** Reads a question's text as a player does: brackets, then × and ÷, then + and -, left to right. */
public final class ExpressionReader {
    private final String text;
    /**
     * Index of the next unread character, shared by every level of the descent.
     */
    private int pos;

    private ExpressionReader(String text) {
        this.text = text;
    }

    /** The question's value; a division that leaves a remainder fails the test. */
    public static int read(String text) {
        return new ExpressionReader(text).sum();
    }

    private int sum() {
        int value = product();
        while (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
            // Applied as each operator is met, so 8-3-2 gives (8-3)-2 = 3.
            value = text.charAt(pos++) == '+' ? value + product() : value - product();
        }
        return value;
    }

    private int product() {
        int value = operand();
        // Same left-to-right rule: 12÷4×3 gives 9, not 1.
        while (pos < text.length() && (text.charAt(pos) == '×' || text.charAt(pos) == '÷')) {
            char op = text.charAt(pos++);
            int right = operand();
            if (op == '÷') {
                // A JUnit assertion, so 7÷2 fails the calling test instead of rounding down to 3.
                assertEquals("division is exact in " + text, 0, value % right);
                value /= right;
            } else {
                value *= right;
            }
        }
        return value;
    }

    private int operand() {
        // Called at the end of the text, charAt throws instead of returning a value.
        if (text.charAt(pos) == '(') {
            pos++;
            int value = sum();
            // Steps over the closing bracket without checking that it is one.
            pos++;
            return value;
        }
        int start = pos;
        while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
            pos++;
        }
        // An empty digit run, such as text starting with an operator, makes parseInt throw.
        return Integer.parseInt(text.substring(start, pos));
    }
}
