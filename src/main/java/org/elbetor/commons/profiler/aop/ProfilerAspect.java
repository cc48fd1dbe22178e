/*
 * Wraps intercepted method calls with profiler start and end timing, keyed by the target's runtime
 * class and method name, and calls end in a finally block so timing closes even when the call
 * throws. When info logging is on, calls to listed methods bump a counter and periodically log an
 * HTML profiler report plus JVM memory figures.
 */
package org.elbetor.commons.profiler.aop;

import es.ralranor.utils.Profiler;
import es.ralranor.utils.profiler.reports.ProfilerHTMLReport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ProfilerAspect {
	private static final Logger log = LoggerFactory.getLogger(ProfilerAspect.class);

	/**
	 * Must not be zero, since it is the divisor in the periodic report check.
	 */
	private int logEvery = 250;

	@Autowired
	private Profiler profiler;
	
	private List<String> methodsToLogEvery = new ArrayList<String>();
	private final AtomicInteger countMethodsToLog = new AtomicInteger();


	public Object profile(ProceedingJoinPoint pjp) throws Throwable {
		 String profileMethod = getProfiledMethod(pjp);
		profiler.start(profileMethod);
		try {
			if (log.isInfoEnabled()) {
				registerMethodExecution(profileMethod);
			}
			return pjp.proceed();
		} finally {
			profiler.end(profileMethod);
		}
	}


	private String getProfiledMethod(ProceedingJoinPoint pjp) {
		Signature signature = pjp.getSignature();
		Class<?> targetClass = pjp.getTarget().getClass();
		// A target of class a.B running save() gives "a.B#save", so overloads share one key.
		return targetClass.getCanonicalName() + "#" + signature.getName();
	}

	// One shared counter for all watched methods; logs a report every logEvery calls
	private void registerMethodExecution(String profileMethod) {
		if (methodsToLogEvery.contains(profileMethod)) {
			// With logEvery 250, the 250th, 500th and later watched calls each trigger a report.
			if (countMethodsToLog.incrementAndGet() % logEvery == 0) {
				showProfileInfo();
			}
		}
	}

	private void showProfileInfo() {
		logProfileInfo();
		logMemory();
	}

	public void logMemory() {
		Runtime runtime = Runtime.getRuntime();
		long totalMemory = runtime.totalMemory();
		long freeMemory = runtime.freeMemory();

		// Used memory is total minus free within the currently allocated heap, truncated to whole
		// kilobytes.
		log.info("Memory usage: total={}Kb, free={}Kb, used={}Kb", totalMemory / 1024L,
				freeMemory / 1024L, (totalMemory - freeMemory) / 1024L);
	}

	public void logProfileInfo() {
		ProfilerHTMLReport profilerHTMLReport = new ProfilerHTMLReport();
		log.info("Profiler: \n{}", profilerHTMLReport.asHTML(profiler));
	}

    public void setLogEvery(int logEvery) {
		this.logEvery = logEvery;
	}
    
    public void setMethodsToLogEvery(List<String> methodsToLogEvery) {
		// Entries must match the "Class#method" keys built by getProfiledMethod to be counted.
		this.methodsToLogEvery = methodsToLogEvery;
	}

}
