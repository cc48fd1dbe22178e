/*
 * Checks that enum labels, resource-string labels and enum drop-downs render text looked up from
 * resources instead of raw values. EnumLabel with the key prefix "tipo" shows DROPDOWN as "Lista
 * desplegable", while the drop-down, which has no prefix, shows "Desplegable". ResourceStringLabel
 * with the key "estado" shows "activo" as "Activo".
 */
package org.elbetor.commons.web;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;
import static org.junit.Assert.assertThrows;

import java.util.Locale;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.tester.WicketTester;
import org.elbetor.commons.type.FormComponentType;
import org.junit.Test;

public class LocalizedLabelsTest {

    @Test
    public void labelsAndChoicesShowResourceStrings() {
        WicketTester t = TestPage.tester(null);
        TestPage page = new TestPage("<span wicket:id='e'></span>|<span wicket:id='r'></span>"
                + "<form wicket:id='f'><select wicket:id='d'></select></form>");
        EnumLabel<FormComponentType> e = new EnumLabel<>("e", FormComponentType.class, "tipo");
        page.add(e.setDefaultModel(Model.of(FormComponentType.DROPDOWN)),
                new ResourceStringLabel("r", "estado").setDefaultModel(Model.of("activo")),
                new Form<Void>("f").add(new EnumDropDownChoice<>("d", FormComponentType.class)));
        t.startPage(page);
        String html = t.getServletResponse().getDocument();
        assertThat(html, containsString(">Lista desplegable</span>|<span wicket:id=\"r\">Activo<"));
        assertThat(html, stringContainsInOrder("<option value=\"TEXTFIELD\">Texto libre</option>",
                "<option value=\"DROPDOWN\">Desplegable</option>"));
        // The label's converter only renders values; converting text back to an enum throws
        // UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class,
                () -> e.getConverter(FormComponentType.class).convertToObject("DROPDOWN", Locale.ROOT));
    }
}
