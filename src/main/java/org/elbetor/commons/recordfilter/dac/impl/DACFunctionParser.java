package org.elbetor.commons.recordfilter.dac.impl;

import java.util.List;

import org.elbetor.commons.recordfilter.dac.DACFunctionHandler;
import org.elbetor.commons.recordfilter.dac.DACFunctionParserResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class DACFunctionParser {

	private static final Logger log = LoggerFactory
			.getLogger(DACFunctionParser.class);

	@Autowired
	private List<DACFunctionHandler> dacFunctionHandlerList;

	/**
	 * Parses the given condition in order to determine if it's a DACFunction
	 * and, in case it is, returns information about the functions and its
	 * arguments.
	 * 
	 * @param condition
	 *            Condition to be parsed.
	 * @return Information about DAC-related function. If the provided condition
	 *         is not a DAC-related function, the {@code matched} attribute will
	 *         state so.
	 */
	public DACFunctionParserResult parse(String condition) {
		/* Traverse handler list */
		for (DACFunctionHandler dacFunctionHandler : dacFunctionHandlerList) {
			// Handlers are asked in list order and the first match wins, so the order of the
			// injected list decides which handler takes a condition more than one could match.
			// canHandle must not return null.
			DACFunctionParserResult parserResult = dacFunctionHandler
					.canHandle(condition);
			/* If some handler can process function, return its result */
			if (parserResult.isMatched()) {
				return parserResult;
			}
		}
		// Reached when no handler matches or the list is empty; an unmatched result is returned
		// instead of null.
		log.warn("Unknown function: {}", condition);
		/* No handler can handle given condition */
		return new DACFunctionParserResult(false);
	}

}
