package org.elbetor.commons.logging;

import java.util.List;

/**
 * Runtime logging administration: reload configuration, list loggers and levels, change a logger's
 * level.
 */
public interface LogsAdmin {

	/**
	 * Reload log configuration
	 */
	void reloadLogConfiguration();
	
	/**
	 * Returns all the loggers
	 */
	List<LoggerConfiguration> getLoggers();
	
	/**
	 * Returns the log levels
	 */
	List<String> getLogLevels();
	
	/**
	 * Change the level of a logger
	 */
	void setLoggerLevel(String loggerName, String newLevel);
}
