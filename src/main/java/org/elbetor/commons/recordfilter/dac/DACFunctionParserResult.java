/*
 * Immutable outcome of parsing an expression: whether it matched and, when built with all three
 * values, the argument string and the function to run.
 */
package org.elbetor.commons.recordfilter.dac;

public class DACFunctionParserResult {

    private final boolean matched;

    private final String arguments;

    private final DACFunction function;

    /**
     * Used for a result that carries only the match flag, so arguments and function are null.
     */
    public DACFunctionParserResult(boolean matched) {
        this(matched, null, null);
    }

    public DACFunctionParserResult(boolean matched, String arguments, DACFunction function) {
        this.matched = matched;
        this.arguments = arguments;
        this.function = function;
    }

    public boolean isMatched() {
        return matched;
    }

    public String getArguments() {
        return arguments;
    }

    public DACFunction getFunction() {
        return function;
    }
}
