/*
 * A test page whose markup is the string given to its constructor, wrapped in html and body tags,
 * so tests can declare components inline. tester() builds a WicketTester on a dummy application
 * and can add Spring bean injection to it.
 */
package org.elbetor.commons.web;

import org.apache.wicket.MarkupContainer;
import org.apache.wicket.markup.IMarkupCacheKeyProvider;
import org.apache.wicket.markup.IMarkupResourceStreamProvider;
import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.spring.injection.annot.SpringComponentInjector;
import org.apache.wicket.util.resource.IResourceStream;
import org.apache.wicket.util.resource.StringResourceStream;
import org.apache.wicket.util.tester.WicketTester;
import org.springframework.context.ApplicationContext;

public class TestPage extends WebPage implements IMarkupResourceStreamProvider, IMarkupCacheKeyProvider {

    private final String markup;

    public TestPage(String markup) {
        this.markup = markup;
    }

    public IResourceStream getMarkupResourceStream(MarkupContainer c, Class<?> k) {
        return new StringResourceStream("<html><body>" + markup + "</body></html>");
    }

    /**
     * A null key tells Wicket not to cache the markup. This matters because every TestPage shares
     * one class but carries its own markup.
     */
    public String getCacheKey(MarkupContainer c, Class<?> k) {
        return null;
    }

    public static WicketTester tester(ApplicationContext ctx) {
        return new WicketTester(new WicketTester.DummyWebApplication() {
            protected void init() {
                super.init();
                // With a context, Spring beans are injected into each component as it is created;
                // with null, no injection is set up.
                if (ctx != null) addComponentInstantiationListener(new SpringComponentInjector(this, ctx, true));
            }
        });
    }
}
