/*
 * Builds a random arithmetic expression tree over a given set of operand values. buildTree
 * shuffles the values and creates full levels of operator nodes from the root down. It then fills
 * the children of the deepest operator level with single operands or two-operand sub-expressions,
 * following RandomUtils.treeShape, and draws operators through a limit on × and ÷. The size field
 * must be set before buildTree, since depth, shape and that limit all read it. buildSimple makes
 * one operator over two values instead, and toString prints the root without its outer
 * parentheses.
 */
package com.training.memory.brain.logic.games.computing.expression;

import java.util.ArrayList;
import java.util.Random;

public final class ExpressionBuilder {
    public ExpressionNode root;
    public int size;
    public int maxValue = 1000;
    private ArrayList<ExpressionNode> nodes = new ArrayList<>();
    private int mulDivCount;

    public ExpressionBuilder(int max) {
        maxValue = max;
    }

    /**
     * Returns 2 plus the number of halvings that leave n above 0: size 5 halves to 2, then 1, then
     * 0, giving 4.
     */
    private int computeDepth() {
        int n = this.size;
        int depth = 2;

        while (true) {
            n /= 2;
            if (n <= 0) {
                return depth;
            }

            ++depth;
        }
    }

    /**
     * Swaps each position with a randomly chosen one, in place, so the caller's array is reordered
     * as well as returned.
     */
    private static int[] shuffle(int[] values) {
        int n = values.length;
        Random rnd = new Random();

        int tmp;
        for(int i = 0; i < n; ++i) {
            int change = rnd.nextInt(n);
            tmp = values[i];
            values[i] = values[change];
            values[change] = tmp;
        }

        return values;
    }

    // Limits how many multiplications and divisions one expression may contain
    private char nextOperator() {
        char randomOperator = RandomUtils.randomOperator();
        // With size 2 at most one × or ÷ is allowed, otherwise at most size − 2; mulDivCount is
        // never reset, so the limit spans every build on this instance.
        if (randomOperator == '×' || randomOperator == '÷') {
            if (this.size == 2) {
                if (this.mulDivCount > 0) {
                    return RandomUtils.randomAdditiveOperator();
                }
            } else if (this.mulDivCount >= this.size - 2) {
                return RandomUtils.randomAdditiveOperator();
            }

            // Only a × or ÷ that is kept is counted; a capped draw returns an additive operator
            // earlier without counting.
            this.mulDivCount++;
        }

        return randomOperator;
    }

    // Builds operator levels first, then hangs operands or small sub-expressions below them as the shape says
    public final void buildTree(int[] values) {
        values = shuffle(values);
        // Number of operator levels added below the root: for size 5, computeDepth gives 4, so one
        // level of two operator nodes is added.
        int depth = this.computeDepth() - 3;
        // treeShape gives one slot per child of the deepest operator level. A true slot takes two
        // values under a new operator and a false slot takes one, so values must hold size + 1
        // entries. For size 5 that is 4 slots with 2 false, using 6 values under 5 operators.
        boolean[] shape = RandomUtils.treeShape(this.size);

        int valIndex;
        int i;
        this.root = new ExpressionNode(String.valueOf(this.nextOperator()), null, null);
        this.nodes.add(this.root);
        valIndex = 0;
        int nodeIdx = 0;

        int k;
        // Level k adds two operator children to each of its 2^k parents. nodes stays in
        // breadth-first order, so nodeIdx walks the parents left to right and ends on the first
        // node of the deepest operator level.
        for(k = 0; k < depth; ++k) {
            for(i = 0; i < (int) Math.pow(2.0D, k); ++i) {
                ExpressionNode a = new ExpressionNode(String.valueOf(this.nextOperator()), null, null);
                ExpressionNode b = new ExpressionNode(String.valueOf(this.nextOperator()), null, null);
                this.nodes.get(nodeIdx).setOperands(a, b);
                this.nodes.add(a);
                this.nodes.add(b);
                ++nodeIdx;
            }
        }

        for(k = 0; k < shape.length; ++k) {
            ExpressionNode node;
            if (shape[k]) {
                ExpressionNode a = new ExpressionNode(String.valueOf(values[valIndex]), null, null);
                ++valIndex;
                ExpressionNode b = new ExpressionNode(String.valueOf(values[valIndex]), null, null);
                ++valIndex;
                // Even slots fill a parent's left child and odd slots its right child, so each
                // pair of slots covers one parent.
                if (k % 2 == 0) {
                    node = new ExpressionNode(String.valueOf(this.nextOperator()), a, b);
                    this.nodes.add(node);
                    this.nodes.get(nodeIdx).left = node;
                } else {
                    node = new ExpressionNode(String.valueOf(this.nextOperator()), a, b);
                    this.nodes.add(node);
                    this.nodes.get(nodeIdx).right = node;
                }
            } else if (k % 2 == 0) {
                node = new ExpressionNode(String.valueOf(values[valIndex]), null, null);
                ++valIndex;
                this.nodes.get(nodeIdx).left = node;
            } else {
                node = new ExpressionNode(String.valueOf(values[valIndex]), null, null);
                ++valIndex;
                this.nodes.get(nodeIdx).right = node;
            }

            // Moves to the next parent only after an odd (right) slot.
            nodeIdx += k % 2;
        }

    }

    /**
     * Needs at least two values; the operator skips the × and ÷ limit and mulDivCount is left
     * untouched.
     */
    public final void buildSimple(int[] values) {
        values = shuffle(values);
        ExpressionNode a = new ExpressionNode(String.valueOf(values[0]), null, null);
        ExpressionNode b = new ExpressionNode(String.valueOf(values[1]), null, null);
        this.root = new ExpressionNode(String.valueOf(RandomUtils.randomOperator()), a, b);
    }

    @Override
    public final String toString() {
        // The root's toString wraps the whole expression in one pair of parentheses, and the
        // substring drops that pair, so "(3+4)" prints as "3+4".
        String exp = this.root.toString();
        return exp.substring(1, exp.length() - 1);
    }
}
