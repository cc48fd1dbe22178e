/*
 * Renders one page that combines several form helpers and checks the markup they produce.
 * LabeledComponent adds a label named after the field, and SimpleLabeledTextField adds a label, a
 * border and a text field under one prefix. FileUploadFieldAcceptAttribute writes an accept
 * attribute from MIME types, and ErrorClassCSSAppender adds a CSS class to its container when a
 * field inside fails validation. LinkLabelPanel places a label inside a link, and both come from
 * factory methods that the test overrides.
 */
package org.elbetor.commons.web;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;

import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.TextField;
import org.apache.wicket.markup.html.form.upload.FileUploadField;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.tester.WicketTester;
import org.elbetor.commons.web.forms.LabeledComponent;
import org.elbetor.commons.web.forms.SimpleLabeledTextField;
import org.elbetor.commons.web.validation.ErrorClassCSSAppender;
import org.elbetor.core.resources.mimetype.MimeType;
import org.junit.Test;

public class FormHelpersTest {

    /**
     * Counts clicks on the panel's link. It is static and never reset, so the check for exactly
     * one click assumes no other click happens in the same JVM.
     */
    static int clicks;

    @Test
    public void labelsBorderCssAcceptAndLinkLabel() {
        WicketTester t = TestPage.tester(null);
        TestPage page = new TestPage("<form wicket:id='f'><div wicket:id='w'><label wicket:id='nombre.label'></label>"
                + "<input wicket:id='nombre'/></div><input type='file' wicket:id='u'/></form>"
                + "<label wicket:id='codigoLabel'></label><span wicket:id='codigoBorder'><input wicket:id='codigoTF'/></span>"
                + "<span wicket:id='ll'></span>");
        Form<Void> form = new Form<>("f");
        WebMarkupContainer w = new WebMarkupContainer("w");
        w.add(new ErrorClassCSSAppender("conError"));
        // The label is added under the id "nombre.label", matching the markup, and renders as
        // "Nombre".
        LabeledComponent.add(new TextField<>("nombre", new Model<String>()).setRequired(true), w);
        form.add(w, new FileUploadField("u").add(new FileUploadFieldAcceptAttribute(MimeType.PDF, MimeType.PNG)));
        // The prefix "codigo" yields the ids codigoLabel, codigoBorder and codigoTF. The field
        // sits inside the border, which gives it the input name "codigoBorder:codigoTF".
        SimpleLabeledTextField.addWithBorder(page, "codigo", new Model<String>());
        page.add(form, new LinkLabelPanel("ll") {
            protected Link<?> newLink(String id) {
                return new Link<Void>(id) {
                    public void onClick() {
                        clicks++;
                    }
                };
            }

            protected Label newLabelLink(String id) {
                return new Label(id, "Abrir");
            }
        });
        t.startPage(page);
        String html = t.getServletResponse().getDocument();
        // The accept attribute lists the MIME types in the order they were passed, joined by
        // commas.
        assertThat(html, stringContainsInOrder(">Nombre</label>", "accept=\"application/pdf,image/png\"", ">Codigo</label>"));
        assertThat(html, containsString("name=\"codigoBorder:codigoTF\""));
        // Before any submit there is no error, so the container has no class attribute.
        assertThat(t.getTagByWicketId("w").getAttribute("class"), nullValue());
        // Inside the panel, the label has the id "label" and the link has the id "link", as the
        // clickLink path shows.
        assertThat(t.getTagByWicketId("label").getValue(), is("Abrir"));
        t.clickLink("ll:link");
        assertThat(clicks, is(1));

        t.startPage(page);
        // Submitting with the required field empty fails validation. The container then gets the
        // "conError" class, and the error message, read at level 400 (ERROR), names the field by
        // its label.
        t.newFormTester("f").submit();
        assertThat(t.getTagByWicketId("w").getAttribute("class"), is("conError"));
        assertThat(t.getMessages(400).toString(), containsString("Nombre"));
    }
}
