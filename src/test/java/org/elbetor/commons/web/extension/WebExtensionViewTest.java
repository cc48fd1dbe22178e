/*
 * Checks that WebExtensionView renders one child for each Spring bean that implements the given
 * extension point, and hides itself when every child is invisible. The beans are registered as
 * Borrar, Oculta, Abrir, yet the expected output has Abrir before Borrar, so children do not
 * follow registration order. Oculta implements the other point, so it never appears among the
 * Action children.
 */
package org.elbetor.commons.web.extension;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;

import java.util.Optional;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.util.tester.WicketTester;
import org.elbetor.commons.web.TestPage;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class WebExtensionViewTest {

    /**
     * id() returns the interface itself, which keeps Action beans and Tab beans apart.
     */
    interface Action extends WebExtensionPoint<Action> {
        default Class<Action> id() {
            return Action.class;
        }
    }

    interface Tab extends WebExtensionPoint<Tab> {
        default Class<Tab> id() {
            return Tab.class;
        }
    }

    static class Borrar implements Action {}

    static class Abrir implements Action {}

    static class Oculta implements Tab {}

    @Test
    public void oneChildPerExtensionPointInOrderHiddenWhenNoneVisible() {
        AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext();
        ctx.register(Borrar.class, Oculta.class, Abrir.class);
        // Scanning the package of WebExtensionPoint adds any components declared there to the
        // context before it is refreshed.
        ctx.scan(WebExtensionPoint.class.getPackage().getName());
        ctx.refresh();
        WicketTester t = TestPage.tester(ctx);
        TestPage page = new TestPage("<i wicket:id='a'></i><b wicket:id='t'></b>");
        // The factory receives the extension bean and the child id, and returns an optional
        // component for that bean.
        page.add(new WebExtensionView<>("a", Action.class,
                        (e, id) -> Optional.of(new Label(id, e.getClass().getSimpleName()))),
                new WebExtensionView<>("t", Tab.class,
                        (e, id) -> Optional.of(new Label(id, "x").setVisible(false))));
        t.startPage(page);
        assertThat(t.getServletResponse().getDocument(), containsString(">Abrir</i><i wicket:id=\"a\">Borrar</i></body>"));
        // The only Tab child is invisible, so the view itself is invisible.
        t.assertInvisible("t");
    }
}
