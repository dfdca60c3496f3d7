/*
 * Node of an expression tree whose value is either an operator ("+", "-", "×" or "÷") or an
 * integer operand written as a string. evaluate computes a subtree's value recursively, passing
 * results up as strings. It may replace a node's operator in place when the result would be zero,
 * fractional or trivial. toString prints the subtree with parentheses only where precedence needs
 * them, so evaluate should run before toString if the printed text is to match the computed
 * result.
 */
package com.training.memory.brain.logic.games.computing.expression;

public final class ExpressionNode {
    ExpressionNode right = null;
    ExpressionNode left = null;
    private String value;

    public ExpressionNode(String value, ExpressionNode left, ExpressionNode right) {
        this.value = value;
        this.right = right;
        this.left = left;
    }

    private boolean hasOperands() {
        return this.left != null || this.right != null;
    }

    // A subtraction giving zero, or a division by zero, giving one or leaving a remainder,
    // gets its operator drawn again until the result is usable
    public final String evaluate() {
        if (this.hasOperands()) {
            int result;
            compute:
            while (true) {
                String expression = this.value;
                result = -1;
                // Maps the operator to 0–3 through its hash code, which for a one-character string
                // is that character's code (43 for "+"), with equals confirming the match; any
                // other value leaves -1.
                switch (expression.hashCode()) {
                    case 43:
                        if (expression.equals("+")) {
                            result = 0;
                        }
                        break;
                    case 45:
                        if (expression.equals("-")) {
                            result = 1;
                        }
                        break;
                    case 215:
                        if (expression.equals("×")) {
                            result = 2;
                        }
                        break;
                    case 247:
                        if (expression.equals("÷")) {
                            result = 3;
                        }
                }

                switch (result) {
                    case 0:
                        result = Integer.parseInt(this.left.evaluate()) + Integer.parseInt(this.right.evaluate());
                        break compute;
                    case 1:
                        // A zero difference is not accepted: 7 - 7 gets a new operator instead of
                        // the result 0.
                        if (Integer.parseInt(this.left.evaluate()) - Integer.parseInt(this.right.evaluate()) == 0) {
                            // Draws until the operator is no longer "-", so the retry uses +, × or
                            // ÷.
                            while (this.value.equals("-")) {
                                this.value = String.valueOf(RandomUtils.randomOperator());
                            }
                        } else {
                            result = Integer.parseInt(this.left.evaluate()) - Integer.parseInt(this.right.evaluate());
                            break compute;
                        }
                        // After a redraw the switch ends without a result, so the while loop reads
                        // the new operator and tries again; + and × always produce a result, so
                        // the retries stop once one of them is drawn.
                        break;
                    case 2:
                        result = Integer.parseInt(this.left.evaluate()) * Integer.parseInt(this.right.evaluate());
                        break compute;
                    case 3:
                        // Division is kept only when it is exact and the quotient is not 1: 12 ÷ 4
                        // gives 3, while 7 ÷ 2, 5 ÷ 5 and any divisor of 0 all get a new operator.
                        if (this.right.evaluate().equals("0")) {
                            while (this.value.equals("÷")) {
                                this.value = String.valueOf(RandomUtils.randomOperator());
                            }
                        } else if (Integer.parseInt(this.left.evaluate()) / Integer.parseInt(this.right.evaluate()) == 1) {
                            while (this.value.equals("÷")) {
                                this.value = String.valueOf(RandomUtils.randomOperator());
                            }
                        } else {
                            if (Integer.parseInt(this.left.evaluate()) % Integer.parseInt(this.right.evaluate()) == 0) {
                                result = Integer.parseInt(this.left.evaluate()) / Integer.parseInt(this.right.evaluate());
                                break compute;
                            }

                            while (this.value.equals("÷")) {
                                this.value = String.valueOf(RandomUtils.randomOperator());
                            }
                        }
                        break;
                    default:
                        return this.value;
                }
            }

            // The result goes back as a string so a parent parses it the same way as an operand
            // leaf.
            return String.valueOf(result);
        } else {
            return this.value;
        }
    }

    public final void setOperands(ExpressionNode left, ExpressionNode right) {
        this.left = left;
        this.right = right;
    }

    // Sub-expressions keep their parentheses only where operator precedence needs them
    @Override
    public final String toString() {
        String rightStr;
        String result;
        if (!this.hasOperands()) {
            result = this.value;
        } else {
            // && binds tighter than ||, so the right side keeps its parentheses under any ÷, or
            // when a × or - parent has a + or - child: 8-(3+2) keeps them, and 8+(3-2) prints as
            // 8+3-2.
            if (this.right.hasOperands()) {
                if (this.value.equals("÷")
                        || (this.value.equals("×") || this.value.equals("-"))
                        && (this.right.value.equals("+") || this.right.value.equals("-"))) {
                    rightStr = this.right.toString();
                } else {
                    // A child with operands always prints inside one outer pair of parentheses, so
                    // cutting the first and last character removes exactly that pair.
                    rightStr = this.right.toString().substring(1, this.right.toString().length() - 1);
                }
            } else {
                rightStr = this.right.value;
            }

            String leftStr;
            if (this.left.hasOperands()) {
                // The left side needs parentheses only for + or - under × or ÷, as in (3+2)×4;
                // 8÷2×4 stays unbracketed because evaluation runs left to right.
                if ((this.value.equals("×") || this.value.equals("÷"))
                        && (this.left.value.equals("+") || this.left.value.equals("-"))) {
                    leftStr = this.left.toString();
                } else {
                    leftStr = this.left.toString().substring(1, this.left.toString().length() - 1);
                }
            } else {
                leftStr = this.left.value;
            }

            // Every operator node wraps itself in parentheses; parents and
            // ExpressionBuilder.toString strip them where they are not needed.
            result = "(" + leftStr + this.value + rightStr + ")";
        }

        return result;
    }
}
