/*
 * Checks a value against an argument string and reports whether it passes.
 */
package org.elbetor.commons.recordfilter.dac;

public interface DACFunction<T> {
    public boolean check(String arguments, T value);
}
