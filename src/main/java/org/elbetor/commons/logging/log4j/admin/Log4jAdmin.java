/*
 * Exposes the log4j 1.x runtime through LogsAdmin: it reloads configuration from a resource
 * location, lists the levels a caller may pick, changes one logger's level, and reports every
 * current logger with its effective level. Levels set through setLoggerLevel exist only in the
 * live repository, so a later reload clears them and applies what the file says. The location is
 * read at each reload, so setConfigFile takes effect on the next reload.
 */
package org.elbetor.commons.logging.log4j.admin;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.helpers.OptionConverter;
import org.elbetor.commons.logging.LoggerConfiguration;
import org.elbetor.commons.logging.LogsAdmin;
import org.springframework.util.ResourceUtils;

public class Log4jAdmin implements LogsAdmin {

	/**
	 * Spring resource location, so both classpath: and file or URL forms are accepted.
	 */
	private String configFile = "classpath:log4j.properties";

	public void reloadLogConfiguration() {
		try {
			// Clears existing appenders and levels first, so the file is applied to a clean
			// repository instead of being merged on top.
			LogManager.resetConfiguration();
			// A null configurator class lets log4j choose by URL, with .xml handled as XML and
			// anything else as properties.
			OptionConverter.selectAndConfigure(ResourceUtils.getURL(configFile), null, LogManager.getLoggerRepository());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Listed from quietest to most verbose; a new list is built each call.
	 */
	public List<String> getLogLevels() {
		List<String> levels = new LinkedList<>();
		levels.add(Level.OFF.toString());
		levels.add(Level.ERROR.toString());
		levels.add(Level.WARN.toString());
		levels.add(Level.INFO.toString());
		levels.add(Level.DEBUG.toString());
		levels.add(Level.TRACE.toString());
		return levels;
	}

	public void setLoggerLevel(String logger, String level) {
		// Creates the logger if it does not exist yet; an unrecognised level string makes toLevel
		// fall back to DEBUG.
		LogManager.getLogger(logger).setLevel(Level.toLevel(level));
	}

	public List<LoggerConfiguration> getLoggers() {
		// log4j leaves the root logger out of this enumeration.
		Enumeration<Category> nativeLoggers = LogManager.getCurrentLoggers();
		List<LoggerConfiguration> loggersConfiguration = nativeLoggers2LoggersConfiguration(nativeLoggers);
		Collections.sort(loggersConfiguration);
		return loggersConfiguration;
	}

	private List<LoggerConfiguration> nativeLoggers2LoggersConfiguration(Enumeration<Category> currentLoggers) {
		List<LoggerConfiguration> loggers = new LinkedList<>();
		while (currentLoggers.hasMoreElements()) {
			Category category = currentLoggers.nextElement();
			LoggerConfiguration loggerConfiguration = category2LoggerConfiguration(category);
			loggers.add(loggerConfiguration);
		}
		return loggers;
	}

	private LoggerConfiguration category2LoggerConfiguration(Category category) {
		LoggerConfiguration loggerConfiguration = new LoggerConfiguration();
		loggerConfiguration.setName(category.getName());
		// The effective level is inherited from the nearest ancestor with a level set, so loggers
		// without their own level still report one.
		loggerConfiguration.setLevel(category.getEffectiveLevel().toString());
		return loggerConfiguration;
	}

	public String getConfigFile() {
		return configFile;
	}

	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}


}
