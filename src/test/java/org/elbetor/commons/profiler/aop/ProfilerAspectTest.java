/*
 * Starts a Spring context from profiler-test.xml in which a ProfilerAspect wraps calls on the
 * LogsAdmin bean. It captures the aspect's log output with an in-memory appender, then checks the
 * per-method call counts kept by the Profiler bean and the summary messages logged along the way.
 * The finally block removes the appender and restores the logger level, because Log4j loggers
 * outlive the test.
 */
package org.elbetor.commons.profiler.aop;

import static java.util.stream.Collectors.toList;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;
import static org.junit.Assert.assertThrows;

import es.ralranor.utils.Profiler;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.elbetor.commons.logging.LogsAdmin;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ProfilerAspectTest {

	@Test
	public void timesAdvisedCallsAndLogsEveryNWatchedCalls() {
		List<String> logged = new ArrayList<>();
		// Records only the rendered message text; requiresLayout returning false lets it work with
		// no layout set.
		AppenderSkeleton appender = new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				logged.add(event.getRenderedMessage());
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		};
		Logger log = Logger.getLogger(ProfilerAspect.class);
		Level level = log.getLevel();
		log.addAppender(appender);
		// Set to INFO so the aspect's info messages reach the appender whatever the configured
		// level is.
		log.setLevel(Level.INFO);
		try (ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext(
				"org/elbetor/commons/profiler/aop/profiler-test.xml")) {
			LogsAdmin admin = ctx.getBean(LogsAdmin.class);
			admin.getLoggers();
			for (int i = 0; i < 5; i++) {
				admin.getLogLevels();
			}
			// The call fails, but the expected "setLoggerLevel=1" below shows a call that throws
			// is still counted.
			assertThrows(NullPointerException.class, () -> admin.setLoggerLevel(null, "INFO"));
			String key = "org.elbetor.commons.logging.log4j.admin.Log4jAdmin#";
			// Keys take the form class#method, and entries come back in alphabetical key order.
			assertThat(ctx.getBean(Profiler.class).getEntries().stream().map(e -> e.getKey() + "=" + e.getCount())
					.collect(toList()), contains(key + "getLogLevels=5", key + "getLoggers=1", key + "setLoggerLevel=1"));
			// Seven advised calls produced four messages; the third is a table in which
			// getLogLevels had reached 3 calls, and the fourth is a memory report.
			assertThat(logged, hasSize(4));
			assertThat(logged.get(2), allOf(startsWith("Profiler:"), containsString(key + "getLogLevels</td><td>3<")));
			assertThat(logged.get(3), startsWith("Memory usage: total="));
		} finally {
			log.removeAppender(appender);
			log.setLevel(level);
		}
	}
}
