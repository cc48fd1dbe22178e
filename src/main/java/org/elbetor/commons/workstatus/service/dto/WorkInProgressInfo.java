/*
 * Immutable progress text for a work, built from item counts as "<current> de <total>", optionally
 * after a message, with numbers grouped in Spanish (Spain) format; equality and hash use the text
 * only.
 */
package org.elbetor.commons.workstatus.service.dto;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Objects;

public class WorkInProgressInfo implements WorkInProgress {

	/**
	 * NumberFormat is not thread-safe, so each thread gets its own instance.
	 */
	private static final ThreadLocal<NumberFormat> formatNumber = ThreadLocal.withInitial(() -> NumberFormat.getNumberInstance(new Locale("es", "ES")));
	private final String info;

	public static WorkInProgressInfo chunk(int current, int total) {
		// For example, chunk(12345, 20000) gives "12.345 de 20.000".
		return new WorkInProgressInfo(asNumber(current) + " de " + asNumber(total));
	}

	public static WorkInProgressInfo chunk(String message, int current, int total) {
		// The message is joined with one space; a null message becomes "null".
		return new WorkInProgressInfo(message + " " + asNumber(current) + " de " + asNumber(total));
	}

	private static String asNumber(int number) {
		return formatNumber.get().format(number);
	}

	public WorkInProgressInfo(String info) {
		this.info = info;
	}

	@Override
	public String getInfo() {
		return info;
	}

	@Override
	public String toString() {
		return info;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		WorkInProgressInfo that = (WorkInProgressInfo) o;
		return Objects.equals(info, that.info);
	}

	@Override
	public int hashCode() {
		return Objects.hash(info);
	}
}
