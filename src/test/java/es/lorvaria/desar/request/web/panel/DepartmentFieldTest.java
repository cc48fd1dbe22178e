/*
 * Tests a form component that shows either a free text field or a drop-down of department hints,
 * with both panels bound to one shared model. `choose` registers a hint provider that returns two
 * values, renders the component on a test page and checks the markup for the expected widget. It
 * then types a value, fires an Ajax `onchange` event and returns whatever reached the model. The
 * text field keeps any input as typed, while the drop-down only accepts a listed hint.
 */
package es.lorvaria.desar.request.web.panel;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;

import es.ralranor.dgpc.opac.web.hint.providers.EmptyProvider;
import es.ralranor.dgpc.opac.web.hint.providers.HintProvider;
import java.util.Arrays;
import java.util.List;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.tester.WicketTester;
import org.elbetor.commons.type.FormComponentType;
import org.elbetor.commons.web.TestPage;
import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;

public class DepartmentFieldTest {

    private String choose(boolean dropDown, String value) {
        GenericApplicationContext ctx = new GenericApplicationContext();
        // The provider is registered under this bean name, and the drop-down renders its
        // `getValues` as options, which is why "Biblioteca" must appear as an `<option>`.
        ctx.registerBean("departmentHintProvider", HintProvider.class, () -> new EmptyProvider() {
            public List<String> getValues() {
                return Arrays.asList("Archivo", "Biblioteca");
            }
        });
        ctx.refresh();
        WicketTester t = TestPage.tester(ctx);
        Model<String> model = new Model<>();
        TestPage page = new TestPage("<form wicket:id='f'><div wicket:id='c'></div></form>");
        page.add(new Form<Void>("f").add(new TextFieldOrDropDownChoiceComponent("c",
                new DepartmentTextFieldPanel("panel", model, "dep"),
                new DepartmentDropDownChoicePanel("panel", model, "dep")) {
            protected FormComponentType getFormComponentToRender() {
                // Forces the drop-down when asked; otherwise the parent's choice stands, which the
                // first assertion shows renders a text input.
                return dropDown ? FormComponentType.DROPDOWN : super.getFormComponentToRender();
            }
        }));
        t.startPage(page);
        String html = t.getServletResponse().getDocument();
        assertThat(html, dropDown ? containsString("<option value=\"Biblioteca\">Biblioteca</option>") : containsString("type=\"text\""));
        // Both panels use the id "panel", so this one path reaches the field whichever widget was
        // rendered.
        t.newFormTester("f", false).setValue("c:panel:department", value);
        // The model is updated through the Ajax `onchange` behaviour, not by submitting the form.
        t.executeAjaxEvent("f:c:panel:department", "onchange");
        return model.getObject();
    }

    @Test
    public void textFieldByDefaultAndDropDownWithHints() {
        assertThat(choose(false, "Museo"), is("Museo"));
        assertThat(choose(true, "Biblioteca"), is("Biblioteca"));
    }

    @Test
    public void holdsWhatWasTypedOrNothingWhenNothingWasChosen() {
        assertThat(choose(false, "Dirección de Arte & Historia"), is("Dirección de Arte & Historia"));
        // Neither the empty string nor "Museo" is among the two hints, so the drop-down leaves the
        // model null.
        assertThat(choose(true, ""), nullValue());
        assertThat(choose(true, "Museo"), nullValue());
    }
}
