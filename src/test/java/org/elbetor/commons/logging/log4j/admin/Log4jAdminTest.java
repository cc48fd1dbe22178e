/*
 * Checks that Log4jAdmin lists loggers sorted by name with their effective levels, sets levels
 * from case-insensitive level names, reports the selectable levels and reloads the Log4j
 * configuration. Log4j loggers are global to the JVM, so the before and after hooks snapshot and
 * put back the level of every logger that exists when the test starts.
 */
package org.elbetor.commons.logging.log4j.admin;

import static java.util.stream.Collectors.toList;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.elbetor.commons.logging.LoggerConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Log4jAdminTest {

	/**
	 * Snapshot of logger to its own level; a null value is kept so a logger that inherited its
	 * level goes back to inheriting.
	 */
	private final Map<Logger, Level> levels = new HashMap<>();

	@Before
	public void saveLevels() {
		levels.put(Logger.getRootLogger(), Logger.getRootLogger().getLevel());
		// getCurrentLoggers returns a raw Enumeration without the root logger, hence the cast and
		// the separate root entry above.
		for (Object l : Collections.list(LogManager.getCurrentLoggers())) {
			levels.put((Logger) l, ((Logger) l).getLevel());
		}
	}

	@After
	public void restoreLevels() {
		// Only loggers present in the snapshot are reset; loggers first created by the test keep
		// whatever level it gave them.
		levels.forEach(Logger::setLevel);
	}

	@Test
	public void listsChangesAndReloadsLoggers() {
		Log4jAdmin admin = new Log4jAdmin();
		admin.setLoggerLevel("i10.b", "ERROR");
		// The lower-case name is accepted; the listing later reports it as INFO.
		admin.setLoggerLevel("i10.a", "info");
		// Creates a child with no level of its own; the expected "i10.a.c=INFO" shows the listing
		// reports the level inherited from i10.a.
		Logger.getLogger("i10.a.c");
		List<LoggerConfiguration> loggers = admin.getLoggers();
		List<String> names = loggers.stream().map(LoggerConfiguration::getName).collect(toList());
		assertThat(names, is(names.stream().sorted().collect(toList())));
		assertThat(loggers.stream().filter(l -> l.getName().startsWith("i10.")).map(l -> l.getName() + "=" + l.getLevel())
				.collect(toList()), contains("i10.a=INFO", "i10.a.c=INFO", "i10.b=ERROR"));
		// The levels come back ordered from OFF down to TRACE.
		assertThat(admin.getLogLevels(), contains("OFF", "ERROR", "WARN", "INFO", "DEBUG", "TRACE"));

		admin.reloadLogConfiguration();
		// The ERROR set above no longer applies after the reload, and the logger falls back to
		// WARN.
		assertThat(Logger.getLogger("i10.b").getEffectiveLevel(), is(Level.WARN));
		assertThat(Logger.getRootLogger().getAllAppenders().hasMoreElements(), is(true));
	}
}
