/*
 * Tries to parse an expression, reporting whether it matched through a parser result.
 */
package org.elbetor.commons.recordfilter.dac;

public interface DACFunctionHandler {
    DACFunctionParserResult canHandle(String expression);
}
