package org.elbetor.commons.recordfilter.dac.impl;

import es.ralranor.utils.Assert;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.elbetor.commons.recordfilter.dac.DACFunction;
import org.elbetor.commons.recordfilter.dac.DACFunctionHandler;
import org.elbetor.commons.recordfilter.dac.DACFunctionParserResult;
import org.elbetor.commons.spring.spel.SpringContextSpELParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Recognises conditions of the form name(args) for one configured name, and returns the captured
 * argument text together with the configured function.
 */
public class PatternDACFunctionParser implements DACFunctionHandler {

	private static final Logger log = LoggerFactory
			.getLogger(PatternDACFunctionParser.class);

	/**
	 * Regular expression pattern to apply in order to extract function's
	 * arguments.
	 */
	private Pattern pattern;

	private boolean resolveSpELExpressions = false;

	@Autowired
	private SpringContextSpELParser spELParser;

	/**
	 * Implementation of the concrete DAC function.
	 */
	private DACFunction<?> function;

	/**
	 * @see org.elbetor.commons.recordfilter.dac.DACFunctionHandler#canHandle(String)
	 */
	@Override
	public DACFunctionParserResult canHandle(String condition) {
		// Both setFunctionName and setFunction must be called first; otherwise these asserts fail.
		Assert.notNull(
				pattern,
				"A function name must be provided before calling this method. Use setFunctionName() method.");
		Assert.notNull(function,
				"A function must be provided before calling this method. Use setFunction() method.");

		Matcher matcher = pattern.matcher(condition);
		// matches() needs the whole condition to fit the pattern, not just a substring of it.
		if (matcher.matches()) {
			// The greedy .* takes everything up to the last ")". For example, "find('a','C.*')"
			// yields "'a','C.*'".
			String functionArguments = matcher.group(1);
			// Resolves SpEL expressions within function argument, if necessary
			if (resolveSpELExpressions) {
				// Only the argument text goes through SpEL. The function name is matched
				// literally, apart from case and whitespace.
				return new DACFunctionParserResult(true,
						resolveSpELExpression(functionArguments), function);
			} else {
				return new DACFunctionParserResult(true, functionArguments,
						function);
			}
		} else {
			return new DACFunctionParserResult(false);
		}
	}

	/**
	 * @param functionArguments
	 *            Arguments of a DAC-related function found in service
	 *            configuration.
	 * @return <code>functionArguments</code> text with its Spring Expression
	 *         Language expressions resolved.
	 */
	private String resolveSpELExpression(String functionArguments) {

		String resolvedSpELExpression = spELParser
				.parseSpELExpression(functionArguments);

		if (log.isDebugEnabled()) {
			log.debug("Resolved SpEL expression: {} => {}", functionArguments,
					resolvedSpELExpression);
		}

		return resolvedSpELExpression;
	}

	/**
	 * "\\s*" matches the empty string at every position, so the replaceAll places \s* between all
	 * characters. "find" becomes \s*f\s*i\s*n\s*d\s*. The name is not quoted, so regex
	 * metacharacters in it act as regex.
	 */
	public void setFunctionName(String functionName) {
		/*
		 * Create pattern with the following format {functionName( args )}.
		 * Permits multiple spaces surrounding normal function name characters
		 * (i.e. {find('ctradj','C.*')}.
		 */
		pattern = Pattern.compile(
				"\\s*"
				+ functionName.replaceAll("\\s*", "\\\\s*")
				+ "\\s*\\((.*)\\)\\s*",
				Pattern.CASE_INSENSITIVE);
	}

	public void setFunction(DACFunction<?> function) {
		this.function = function;
	}

	public void setResolveSpELExpressions(boolean resolveSpELExpressions) {
		this.resolveSpELExpressions = resolveSpELExpressions;
	}

}
