package com.selrelin.jiading.utils.form;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

/**
 * Converts an infix expression to postfix and evaluates it <br/>
 * Operands may be decimals <br/>
 * Throws an exception on mismatched parentheses or a malformed expression
 */

public class ExprCalculator {

    // Operand stack used during evaluation
    private Stack valueStack;
    // Operator stack used during the postfix conversion
    private Stack operatorStack;

    // Operator collection
    private final Set operators = new HashSet() {

        private final long serialVersionUID = 1L;

        {
            // Stored boxed as Character; contains(c) boxes the char the same way, so lookups
            // match.
            add('+');
            add('-');
            add('*');
            add('/');
            add('(');
            add(')');
        }
    };

    /**
     * Converts the infix expression to postfix; every operand is wrapped in [ ]
     */
    private String toPostfix(String str) throws Exception {

        operatorStack = new Stack();
        operatorStack.clear();

        StringBuilder postfix = new StringBuilder();

        for (int i = 0; i < str.length(); i++) {

            char c = str.charAt(i);
            if (c == ' ') {
                continue;
            }

            // Spaces are skipped only here; normalizeNegatives does not skip them, so "( -2)" is
            // not rewritten.
            if (operators.contains(c)) {
                if (operatorStack.empty()) {
                    // A right parenthesis on an empty stack has no matching
                    // left parenthesis
                    if (c == ')') {
                        throw new Exception("表达式错误");
                    }
                    operatorStack.push(c);
                    continue;
                }

                // Next, we're handling '(', ')' and other operators
                // when the stack is not empty
                if (c == '(') {
                    operatorStack.push(c);
                } else if (c == ')') {
                    // Moves operators to the output up to the matching '(' and then discards it.
                    // An unmatched ')' on a non-empty stack ends in peek throwing
                    // EmptyStackException.
                    while (true) {
                        char top = (char) operatorStack.peek();
                        if (top == '(') {
                            break;
                        }
                        if (!operatorStack.empty()) {
                            postfix.append(top); // Output the operators
                            // up to the matching left parenthesis
                            operatorStack.pop();
                        } else {
                            throw new Exception("表达式错误");
                        }
                    }
                    // Will match the left parenthesis stack
                    operatorStack.pop();
                } else {
                    /*
                     * Handle characters other than parentheses (basic four
                     * operations), the current operator is c
                     */
                    // Get the characters at the top of the stack and process
                    // according to the priority of the operators
                    char top = (char) operatorStack.peek();

                    // Only strictly higher priority is pushed at once; equal priority pops first,
                    // which keeps left-to-right order: "8-3-2" becomes "[8][3]-[2]-", i.e. 3. '('
                    // has priority -1, so this loop stops at it.
                    if (operatorPriority(c) > operatorPriority(top)) {
                        // Current (c) priority, directly on the stack
                    } else {
                        // Eject and merge elements above the stack
                        while (!operatorStack.empty()) {

                            // Pop until the top has a lower priority than c
                            top = (char) operatorStack.peek();
                            if (operatorPriority(c) > operatorPriority(top)) {
                                break;
                            }

                            postfix.append(top);
                            operatorStack.pop();

                            if (operatorStack.isEmpty()) {
                                break; // Avoid an empty stack
                            }
                        }
                    }
                    operatorStack.push(c);
                }
                continue;
            }

            // Then, about the handling of elements that are not operators
            postfix.append("[" + c); // To distinguish between multiple bits, you
            // need to add separators (support
            // decimal)
            int j = i + 1;
            for (; j < str.length(); j++) {
                c = str.charAt(j);
                if (c == '.' || (c >= '0' && c <= '9')) {
                    postfix.append(c);
                    i = j; // Jump to these bits
                } else {
                    break;
                }
            }
            postfix.append(']');
        }

        // When the operation is complete, the remaining operators are
        // output in sequence
        while (!operatorStack.empty()) {
            // A '(' left at the end has no matching ')'.
            if ((char) operatorStack.peek() == '(') {
                throw new Exception("表达式错误");
            }

            postfix.append(operatorStack.peek());
            operatorStack.pop();

        }
        return postfix.toString();
    }

    /**
     * Processing negative numbers
     */
    private String normalizeNegatives(String expr) {
        for (int i = 0; i < expr.length(); i++) {
            if (expr.charAt(i) == '-') {
                // Only a '-' directly before a digit, at the start or right after '(', is
                // rewritten as "0-": "-3+(-2)" becomes "0-3+(0-2)". A leading '-' before anything
                // else reaches charAt(i - 1) and throws StringIndexOutOfBoundsException, as does a
                // trailing '-'.
                if (i == 0 && expr.charAt(i + 1) >= '0'
                        && expr.charAt(i + 1) <= '9') {
                    // The expression starts with a negative number
                    expr = "0" + expr;
                    i = 0;
                } else {
                    if (expr.charAt(i - 1) == '(' && expr.charAt(i + 1) >= '0'
                            && expr.charAt(i + 1) <= '9') {
                        // Negative number right after a left parenthesis
                        char[] r = new char[expr.length() + 1];
                        for (int j = 0; j < expr.length(); j++) {
                            r[j] = expr.charAt(j);
                        }
                        // Shifts everything from i one place right and writes '0' at i; i + 1 then
                        // points at the shifted '-', which the loop's i++ steps past.
                        int len = r.length - 2; // Index maximum
                        for (int j = len; j > i - 1; j--) {
                            r[j + 1] = r[j];
                        }
                        // Insert a 0 before the minus sign
                        r[i] = '0';
                        expr = String.valueOf(r);
                        i = i + 1;
                    }
                }
            }
        }
        return expr;
    }

    public BigDecimal evaluate(String expr) throws Exception {

        valueStack = new Stack();
        valueStack.clear();

        expr = normalizeNegatives(expr);
        expr = this.toPostfix(expr);
        System.out.println("后缀表达式为: " + expr);

        BigDecimal tmp_result = null;

        // At the end exactly one value must remain on the stack
        for (int i = 0; i < expr.length(); i++) {
            if (expr.charAt(i) == '[') {
                int j = i + 1;
                while (']' != expr.charAt(j)) {
                    j++;
                }
                // Going through Double and BigDecimal.valueOf turns "0.1" into exactly 0.1, not
                // the binary double value.
                BigDecimal num = BigDecimal.valueOf(Double.valueOf(expr.substring(i + 1, j)));
                valueStack.push(num);
                i = j;
                continue;
            }

            tmp_result = null;
            // e1 is the right operand because it was pushed last; swapping e1 and e2 changes
            // results of '-' and '/'. Too few operands makes peek throw EmptyStackException.
            BigDecimal e1 = (BigDecimal) valueStack.peek();
            valueStack.pop();
            BigDecimal e2 = (BigDecimal) valueStack.peek();
            valueStack.pop();

            switch (expr.charAt(i)) {
                case '+':
                    tmp_result = e2.add(e1);
                    break;
                case '-':
                    tmp_result = e2.subtract(e1);
                    break;
                case '*':
                    tmp_result = e2.multiply(e1);
                    break;
                case '/':
                    // Quotients with no finite decimal form, e.g. 1/3, are rounded to DECIMAL128
                    // precision; division by zero still throws ArithmeticException.
                    tmp_result = e2.divide(e1, MathContext.DECIMAL128);
                    break;
            }
            valueStack.push(tmp_result);
        }

        // Operands left without an operator, as in "2 3" giving "[2][3]", leave more than one
        // value.
        if (valueStack.size() > 1) {
            throw new Exception("表达式错误");
        }

        // An empty or all-space expression leaves the stack empty, and peek throws
        // EmptyStackException.
        tmp_result = (BigDecimal) valueStack.peek();
        valueStack.pop();

        return tmp_result;
    }

    /**
     * Calculate the operator priority (the bigger the highest)
     */
    private int operatorPriority(char operator) {
        switch (operator) {
            case '+':
            case '-':
                return 0;
            case '*':
            case '/':
                return 1;
        }
        // '(' falls through to -1, the lowest, so no operator ever pops it.
        return -1;
    }
}
