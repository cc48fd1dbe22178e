/*
 * Loads recordfilter-test.xml, where Repo calls are intercepted so that their arguments are
 * changed before the call and the returned rows are filtered after it. It also checks how the DAC
 * function parser picks a handler by function name and evaluates the text inside the parentheses.
 * The Spring context is shared by all tests and closed once at the end.
 */
package org.elbetor.commons.recordfilter;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.elbetor.commons.recordfilter.dac.DACFunction;
import org.elbetor.commons.recordfilter.dac.DACFunctionParserResult;
import org.elbetor.commons.recordfilter.dac.impl.DACFunctionParser;
import org.elbetor.commons.recordfilter.dac.impl.PatternDACFunctionParser;
import org.elbetor.commons.recordfilter.executor.IModifyAction;
import org.elbetor.commons.recordfilter.executor.impl.ModifyActionFilterList;
import org.elbetor.commons.recordfilter.resolver.IModifyActionsResolver;
import org.elbetor.commons.recordfilter.selector.IMethodArgumentSelector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class RecordFilterTest {

	/**
	 * Counts real Repo.find executions, so a test can tell that interception did not run the
	 * method twice.
	 */
	static int calls;
	static ClassPathXmlApplicationContext ctx;

	/**
	 * find echoes its arguments into the rows, so the expected result shows which arguments the
	 * method actually received; each call returns a new mutable list.
	 */
	public static class Repo {
		public List<String> find(String dept, String q) {
			calls++;
			return new ArrayList<>(Arrays.asList("D2." + q, dept + "." + q, "D1.x"));
		}

		public String dept() {
			return "D1";
		}
	}

	public static class Append implements IMethodArgumentSelector<String> {
		private final String s;

		public Append(String s) {
			this.s = s;
		}

		public IModifyAction<String> select(Class<?> type, String method, Object value, int index) {
			// Returning null leaves the first argument (the dept) unchanged; every other argument
			// gets the suffix appended.
			return index == 0 ? null : v -> v + s;
		}
	}

	public static class InDept implements DACFunction<String> {
		public boolean check(String dept, String row) {
			// The trailing dot makes the match exact on the dept: with dept "D1", "D1.x" passes
			// but "D10.x" does not.
			return row.startsWith(dept + ".");
		}
	}

	public static class DacResolver implements IModifyActionsResolver<List<IModifyAction<List<String>>>> {
		@Autowired
		DACFunctionParser parser;

		@SuppressWarnings("unchecked")
		public List<IModifyAction<List<String>>> resolveModifyActions() {
			// The expression has surrounding spaces and a space inside the name and is parsed on
			// each resolve; its arguments come from evaluating the repo bean's dept().
			DACFunctionParserResult r = parser.parse(" In Dept( @repo.dept() ) ");
			// The actions run in list order: first keep rows in dept D1, then keep only the first
			// remaining row.
			return Arrays.asList(new ModifyActionFilterList<String>(row -> r.getFunction().check(r.getArguments(), row)),
					rows -> rows.subList(0, 1));
		}

		/**
		 * The given actions are handed back unchanged.
		 */
		public List<IModifyAction<List<String>>> resolveModifyActions(List<IModifyAction<List<String>>> v) {
			return v;
		}
	}

	@BeforeClass
	public static void start() {
		ctx = new ClassPathXmlApplicationContext("org/elbetor/commons/recordfilter/recordfilter-test.xml");
	}

	@AfterClass
	public static void stop() {
		ctx.close();
	}

	@Test
	public void interceptorsChangeArgumentsAndFilterReturnedRows() {
		calls = 0;
		// The query argument arrives as "qab", so find returns "D2.qab", "D1.qab", "D1.x"; the
		// dept filter keeps "D1.qab" and "D1.x", and the first-row action leaves "D1.qab".
		assertThat(ctx.getBean(Repo.class).find("D1", "q"), contains("D1.qab"));
		assertThat(calls, is(1));
	}

	@Test
	public void parserTakesFirstHandlerMatchingTheName() {
		DACFunctionParser parser = ctx.getBean(DACFunctionParser.class);
		// The upper-case name still matches, and the argument expression is evaluated: 'x'
		// concatenated with "D1" gives "xD1".
		DACFunctionParserResult r = parser.parse("INDEPT('x' + @repo.dept())");
		assertThat(r.getArguments(), is("xD1"));
		assertThat(r.getFunction(), sameInstance(ctx.getBean("f1")));
		r = parser.parse("other ( @repo.dept() )");
		assertThat(r.isMatched(), is(true));
		// For this handler the text between the parentheses is returned as written, spaces
		// included, rather than evaluated.
		assertThat(r.getArguments(), is(" @repo.dept() "));
		// An unknown name yields an unmatched result instead of an exception.
		assertThat(parser.parse("unknown(x)").isMatched(), is(false));
	}

	@Test
	public void parserWithoutNameOrFunctionIsRefused() {
		PatternDACFunctionParser noName = new PatternDACFunctionParser();
		noName.setFunction(new InDept());
		// With no function name set, canHandle refuses to run; the case below shows the same when
		// no function is set.
		assertThrows(IllegalArgumentException.class, () -> noName.canHandle("inDept(x)"));
		PatternDACFunctionParser noFunction = new PatternDACFunctionParser();
		noFunction.setFunctionName("inDept");
		assertThrows(IllegalArgumentException.class, () -> noFunction.canHandle("inDept(x)"));
	}
}
