package net.symevan.common.expression;

import java.util.Map;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.JexlException;
import org.apache.commons.jexl3.MapContext;

/**
 * Stand-in for the common library's expression parser: evaluates the text with Apache Commons
 * JEXL over the values of its context.
 */
public class ExpressionParser {
    private static JexlEngine engine = new JexlBuilder().strict(true).create();
    private MapContext context;
    private Object value;
    private boolean error;

    public ExpressionParser(Map ctx) {
        context = ctx == null ? new MapContext() : new MapContext(ctx);
    }

    /**
     * Parses and evaluates the text; false when either fails.
     */
    public boolean parseExpression(String text) {
        try {
            value = engine.createExpression(text).evaluate(context);
            error = false;
        } catch (JexlException e) {
            value = null;
            error = true;
        }
        return !error;
    }

    public Object getValueAsObject() {
        return value;
    }

    public boolean hasError() {
        return error;
    }
}
