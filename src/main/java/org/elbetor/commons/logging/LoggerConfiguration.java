/*
 * Name and level of one logger, kept as plain strings and ordered by name.
 */
package org.elbetor.commons.logging;

/**
 * Configuration of a logger: its name and level. Loggers are sorted by name.
 */
public class LoggerConfiguration implements Comparable<LoggerConfiguration> {

	private String name;

	private String level;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	@Override
	public int compareTo(LoggerConfiguration other) {
		// Null names sort first: two nulls give 0, a null against "a" gives -1, "a" against null
		// gives 1; otherwise String.compareTo decides, which is case-sensitive, so "Z" sorts
		// before "a".
		if (name == null) {
			return other.name == null ? 0 : -1;
		}
		return other.name == null ? 1 : name.compareTo(other.name);
	}

	@Override
	public String toString() {
		return "LoggerConfiguration [name=" + name + ", level=" + level + "]";
	}

}
