/*
 * Checks ExpressionBuilder by reading each question's text with ExpressionReader, which applies
 * normal precedence. The value read must equal the tree's own evaluated answer, and every division
 * must be exact. A further test counts how many operands treeShape's slots hold.
 */
package com.training.memory.brain.logic.games.computing.expression;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Random;

public class ExpressionBuilderTest {

    @Test
    public void treeQuestionTextAgreesWithItsAnswer() {
        Random random = new Random();
        for (int size = 2; size <= 9; size++) {
            for (int round = 0; round < 200; round++) {
                ExpressionBuilder builder = new ExpressionBuilder(1000);
                // size is set directly before buildTree, which gets size + 1 operands.
                builder.size = size;
                int[] values = new int[size + 1];
                for (int i = 0; i < values.length; i++) {
                    // Operands run from 1 to 10, so none is 0.
                    values[i] = random.nextInt(10) + 1;
                }
                builder.buildTree(values);
                int answer = Integer.parseInt(builder.root.evaluate());
                String text = builder.toString();
                // The question text is the failure message, so a failing round shows its
                // expression.
                assertEquals(text, answer, ExpressionReader.read(text));
            }
        }
    }

    @Test
    public void simpleQuestionDividesExactly() {
        for (int round = 0; round < 200; round++) {
            ExpressionBuilder builder = new ExpressionBuilder(100);
            // 200 rounds with the same two operands; each question must still read back exactly to
            // its evaluated answer.
            builder.buildSimple(new int[]{12, 4});
            int answer = Integer.parseInt(builder.root.evaluate());
            String text = builder.toString();
            assertEquals(text, answer, ExpressionReader.read(text));
        }
    }

    @Test
    public void treeShapeHoldsOneOperandMoreThanItsSize() {
        for (int size = 1; size <= 9; size++) {
            int operands = 0;
            // A true slot holds a pair of operands and a false slot one: size 2 must total 3, for
            // example one pair and one single.
            for (boolean pair : RandomUtils.treeShape(size)) {
                operands += pair ? 2 : 1;
            }
            assertEquals(size + 1, operands);
        }
    }
}
