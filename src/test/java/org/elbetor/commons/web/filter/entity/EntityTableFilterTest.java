/*
 * Tests the entity table filter panel and the two models that bind Wicket components to a
 * QueryDef. The panel's form writes the typed text into the shared QueryDef through
 * QueryDefSearchTermModel. On the search or clean Ajax button, the panel sends an
 * EntityTableFilterEvent that a sibling Sink records, and invalid input stops the event and shows
 * feedback. QueryDefSearchTermModel adds, replaces or removes one search term per key.
 * QueryDefSingleSortState keeps a single sort term and maps Wicket's order values 1, -1 and 0.
 */
package org.elbetor.commons.web.filter.entity;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.tester.WicketTester;
import org.apache.wicket.validation.validator.StringValidator;
import org.elbetor.commons.type.QueryDef;
import org.elbetor.commons.web.TestPage;
import org.elbetor.commons.web.filter.model.QueryDefSearchTermModel;
import org.elbetor.commons.web.filter.model.QueryDefSingleSortState;
import org.elbetor.wicket.backport.markup.html.form.Panel;
import org.junit.Test;

public class EntityTableFilterTest {

    /**
     * K holds the search term keys and S the sort keys of the QueryDef.
     */
    enum K { NOMBRE, TAGS }

    enum S { NOMBRE, FECHA }

    public static class Filter extends EntityTableFilterPanel<QueryDef<K, S>> {
        public Filter(String id, IModel<QueryDef<K, S>> model) {
            super(id, model);
        }

        /**
         * The field is bound to the NOMBRE term, and the five-character limit makes "demasiado"
         * (nine characters) fail validation.
         */
        protected void buildTitleFilterAndAddFilterFields(Form<QueryDef<K, S>> form) {
            form.add(new TextField<>("nombre", new QueryDefSearchTermModel<String, K, S>(form.getModel(), K.NOMBRE))
                    .add(StringValidator.maximumLength(5)));
        }
    }

    /**
     * Receives the filter events and records the NOMBRE value, or null when the QueryDef has no
     * search terms.
     */
    static class Sink extends WebMarkupContainer implements Panel.IEventSink {
        final List<Object> values = new ArrayList<>();

        Sink() {
            super("s");
        }

        @SuppressWarnings("unchecked")
        public void onEvent(Object event) {
            QueryDef<K, S> qd = ((EntityTableFilterEvent<QueryDef<K, S>>) event).getQryDef();
            // A clean leaves no terms, which is recorded as null; reading the NOMBRE term then
            // would find nothing.
            values.add(qd.getSearchTerms().isEmpty() ? null : qd.getSearchTermByType(K.NOMBRE).getValue());
        }
    }

    /**
     * Sets the field value, then fires the button's Ajax onclick, which submits the form.
     */
    private void search(WicketTester t, String button, String value) {
        t.newFormTester("p:filterForm", false).setValue("nombre", value);
        t.executeAjaxEvent("p:filterForm:" + button, "onclick");
    }

    @Test
    public void searchAndCleanSendTheQueryDefToListeners() {
        WicketTester t = TestPage.tester(null);
        QueryDef<K, S> qd = new QueryDef<>();
        Sink sink = new Sink();
        TestPage page = new TestPage("<div wicket:id='p'></div><div wicket:id='s'></div>");
        page.add(new Filter("p", Model.of(qd)), sink);
        t.startPage(page);
        search(t, "searchButton", "abc");
        search(t, "searchButton", "xyz");
        // A second search on the same key replaces the term, so there is still one term.
        assertThat(qd.getSearchTerms(), hasSize(1));
        // Clean empties the terms even though the field holds "xyz", so the third recorded value
        // is null.
        search(t, "cleanButton", "xyz");
        assertThat(sink.values, contains("abc", "xyz", null));

        // The too-long value fails validation: no event is sent (still three values), and the
        // feedback panel is redrawn in the Ajax response.
        search(t, "searchButton", "demasiado");
        assertThat(sink.values, hasSize(3));
        t.assertComponentOnAjaxResponse("p:filterFeedBack");
        t.assertContains("demasiado");
    }

    @Test
    public void searchTermModelAddsChangesAndRemoves() {
        QueryDef<K, S> qd = new QueryDef<>();
        QueryDefSearchTermModel<Object, K, S> tags = new QueryDefSearchTermModel<>(Model.of(qd), K.TAGS);
        QueryDefSearchTermModel<Object, K, S> name = new QueryDefSearchTermModel<>(Model.of(qd), K.NOMBRE);
        // A value adds a term for its key and a new value replaces it. An empty list and null both
        // remove the term, leaving none.
        tags.setObject(Arrays.asList("a"));
        name.setObject("x");
        name.setObject("y");
        assertThat(qd.getSearchTerms(), hasSize(2));
        assertThat(name.getObject(), is("y"));
        tags.setObject(Collections.emptyList());
        name.setObject(null);
        assertThat(qd.getSearchTerms(), empty());
        assertThat(name.getObject(), nullValue());
    }

    @Test
    public void singleSortStateMapsWicketOrders() {
        QueryDef<K, S> qd = new QueryDef<>();
        // S::valueOf turns Wicket's property string into the sort enum.
        QueryDefSingleSortState<S> state = new QueryDefSingleSortState<>(new Model<QueryDef<?, S>>(qd), S::valueOf);
        state.setPropertySortOrder("NOMBRE", 1);
        assertThat(state.getPropertySortOrder("NOMBRE"), is(1));
        // Sorting on FECHA replaces the NOMBRE sort, so there is one sort term and NOMBRE reads
        // back as 0, meaning unsorted.
        state.setPropertySortOrder("FECHA", -1);
        assertThat(qd.getSortTerms(), hasSize(1));
        assertThat(state.getPropertySortOrder("NOMBRE"), is(0));
        assertThat(state.getPropertySortOrder("FECHA"), is(-1));
        // An order of 0 clears the sort on that property.
        state.setPropertySortOrder("FECHA", 0);
        assertThat(state.getPropertySortOrder("FECHA"), is(0));
    }
}
