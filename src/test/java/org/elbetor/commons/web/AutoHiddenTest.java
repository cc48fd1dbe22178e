/*
 * Checks that the auto-hidden label and list view disappear when they have nothing to show, and
 * that the container hides itself when all its children are hidden. One page is rendered three
 * times, and the label model and the list behind the view are changed between renders.
 */
package org.elbetor.commons.web;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;

import java.util.ArrayList;
import java.util.List;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.Test;

public class AutoHiddenTest {

    @Test
    public void hiddenWhenEmptyShownOtherwise() {
        WicketTester t = TestPage.tester(null);
        Model<String> text = new Model<>();
        List<String> items = new ArrayList<>();
        TestPage page = new TestPage("<div wicket:id='c'><span wicket:id='l'></span><p wicket:id='v'><i wicket:id='i'></i></p></div>");
        AutoHiddenWebMarkupContainer c = new AutoHiddenWebMarkupContainer("c");
        page.add(c.add(new AutoHiddenLabel("l", text), new AutoHiddenListView<String>("v") {
            protected void populateItem(ListItem<String> item) {
                item.add(new Label("i", item.getModel()));
            }
        }.setList(items)));
        t.startPage(page);
        // With null text and an empty list, both children are hidden, so the container is too, and
        // no div tag is written at all.
        assertThat(t.getServletResponse().getDocument(), not(containsString("<div")));
        t.assertInvisible("c");

        // The HTML in the model appears unescaped in the response.
        text.setObject("<b>Hola</b>");
        t.startPage(page);
        t.assertVisible("c:l");
        t.assertInvisible("c:v");
        assertThat(t.getServletResponse().getDocument(), containsString("<b>Hola</b>"));

        // An empty string hides the label just as null does. The list's one item is enough to show
        // the view, and with it the container.
        text.setObject("");
        items.add("uno");
        t.startPage(page);
        t.assertInvisible("c:l");
        t.assertVisible("c:v");
        assertThat(t.getServletResponse().getDocument(), containsString("<i wicket:id=\"i\">uno</i>"));
    }
}
