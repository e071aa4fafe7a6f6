package net.symevan.bpm.engine;

import java.util.Map;

import net.symevan.common.expression.ExpressionParser;

/**
 * Stand-in for the workflow engine's expression parser manager.
 */
public class BPMExpressionParserManager {
    /**
     * A parser over the values of ctx; a null ctx gives a parser with no values.
     */
    public static ExpressionParser getExpressionParser(Map ctx) {
        return new ExpressionParser(ctx);
    }
}
