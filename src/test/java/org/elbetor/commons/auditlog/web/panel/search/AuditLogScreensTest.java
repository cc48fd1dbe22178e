/*
 * Drives the audit log search screen end to end in Wicket under a Spanish locale. Four rows go
 * into H2, and a Spring context wires the repository, assembler and service around that session
 * factory, plus settings with two rows per page and a director request handler. `AuditLogPage`
 * shows the search panel with terms rebuilt from its page parameters, plus a one-column table for
 * the row with id 1. The test checks newest-first listing, localized labels and difference texts,
 * paging, date validation, a search routed through the director into page parameters, and the
 * clean button.
 */
package org.elbetor.commons.auditlog.web.panel.search;

import static org.elbetor.commons.auditlog.type.OperationType.*;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;

import es.ralranor.dgpc.opac.web.settings.OPACSettings;
import java.sql.Timestamp;
import java.util.*;
import org.apache.wicket.*;
import org.apache.wicket.extensions.markup.html.repeater.data.table.*;
import org.apache.wicket.markup.IMarkupResourceStreamProvider;
import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.markup.repeater.data.ListDataProvider;
import org.apache.wicket.model.Model;
import org.apache.wicket.spring.injection.annot.*;
import org.apache.wicket.util.resource.*;
import org.apache.wicket.util.tester.*;
import org.elbetor.commons.auditlog.domain.AuditLog;
import org.elbetor.commons.auditlog.repository.impl.hibernate.AuditLogRepositoryImpl;
import org.elbetor.commons.auditlog.service.IAuditLogService;
import org.elbetor.commons.auditlog.service.impl.*;
import org.elbetor.commons.auditlog.service.impl.assembler.AuditLogAssembler;
import org.elbetor.commons.auditlog.type.OperationType;
import org.elbetor.commons.auditlog.web.action.AuditLogAction;
import org.elbetor.commons.auditlog.web.action.request.AuditLogPageRequest;
import org.elbetor.commons.auditlog.web.column.OperationTypePropertyColumn;
import org.elbetor.commons.testsupport.H2;
import org.elbetor.commons.web.wicket.director.IAction;
import org.elbetor.commons.web.wicket.director.handler.*;
import org.elbetor.commons.web.wicket.director.impl.*;
import org.elbetor.commons.web.wicket.director.impl.DirectorTest.ListConverter;
import org.hibernate.SessionFactory;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class AuditLogScreensTest {

    /**
     * Supplies its own markup from a string, so the page needs no HTML file.
     */
    public static class AuditLogPage extends WebPage implements IMarkupResourceStreamProvider {
        /**
         * Filled in by the `SpringComponentInjector` added to the application in the test.
         */
        @SpringBean(name = "auditLogService")
        private IAuditLogService service;

        public AuditLogPage(PageParameters p) {
            super(p);
            // Filter terms are rebuilt from the page parameters, so the page reached after a
            // search shows the filtered list.
            add(new AuditLogTablePanel("p", new Model<>(new ListConverter().fromPageParameters(p).getTerms())));
            // A one-column table for the row with id 1, used to check that
            // `OperationTypePropertyColumn` renders the localized type.
            add(new DataTable<>("t", new IColumn[] {new OperationTypePropertyColumn(Model.of("Op"), null, "type")},
                    new ListDataProvider<>(Collections.singletonList(service.findById(1))), 5));
        }

        public IResourceStream getMarkupResourceStream(MarkupContainer c, Class<?> k) {
            return new StringResourceStream("<html><body><div wicket:id=\"p\"></div><table wicket:id=\"t\"></table></body></html>");
        }
    }

    /**
     * Handles the `SEARCH_AUDIT_LOG` action by converting the request through `ListConverter` and
     * answering with `AuditLogPage`.
     */
    public static class SearchHandler extends PageParametersConverterRequestConverters<AuditLogPageRequest> {
        public SearchHandler() { super(new ListConverter()); }
        public IAction action() { return AuditLogAction.SEARCH_AUDIT_LOG; }
        public Class<? extends Page> getResponsePage() { return AuditLogPage.class; }
    }

    /**
     * `day` must be a single digit because it is appended to "2020-02-0"; it also serves as the
     * entity id.
     */
    private static AuditLog log(String day, OperationType type, String user, String prop, String oldV, String newV) {
        AuditLog l = new AuditLog();
        l.setCreationDate(Timestamp.valueOf("2020-02-0" + day + " 09:00:00"));
        l.setUserName(user);
        l.setType(type);
        l.setEntityName("org.elbetor.commons.domain.Description");
        l.setEntityId(day);
        l.setPropertyName(prop);
        l.setPropertyOldValue(oldV);
        l.setPropertyNewValue(newV);
        return l;
    }

    /**
     * Collects the user name of each row on the currently rendered page of the list.
     */
    private static List<Object> users(WicketTester t) {
        List<Object> users = new ArrayList<>();
        ((MarkupContainer) t.getComponentFromLastRenderedPage("p:auditLogs:rows")).iterator().forEachRemaining(
                i -> users.add(((MarkupContainer) i).get("row:userName").getDefaultModelObject()));
        return users;
    }

    private static void diff(WicketTester t, String path, String name, String value) {
        // Labels escape the apostrophe as "&#039;", so expected texts are escaped the same way
        // before comparing.
        t.assertLabel(path + "propertyName", name.replace("'", "&#039;"));
        t.assertLabel(path + "propertyValue", value.replace("'", "&#039;"));
    }

    @Test
    public void listsNewestFirstAndSearchesThroughDirector() {
        SessionFactory sf = H2.sessionFactory(H2.dataSource(), "org/elbetor/commons/auditlog/domain/AuditLog.hbm.xml");
        org.hibernate.Session s = sf.openSession();
        s.beginTransaction();
        // The two day-5 rows by "ana" form one event. With two events per page, page one holds ana
        // and luis, and page two holds eva.
        s.save(log("5", UPDATE, "ana", "title", "a", "b"));
        s.save(log("5", UPDATE, "ana", "note", null, "x"));
        s.save(log("4", DELETE, "luis", "code", "c", null));
        s.save(log("3", INSERT, "eva", "title", null, "t"));
        s.getTransaction().commit();
        AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext();
        ctx.registerBean(AuditLogRepositoryImpl.class, b -> b.getPropertyValues().add("sessionFactory", sf));
        ctx.registerBean(AuditLogAssembler.class);
        ctx.registerBean("auditLogService", AuditLogServiceImpl.class);
        // Two rows per page forces a second page for the third event.
        ctx.registerBean(OPACSettings.class, b -> b.getPropertyValues().add("rowsPerPage", 2));
        ctx.register(BackToPageParametersConverter.class, SearchHandler.class, RequestHandlerImpl.class);
        ctx.refresh();
        DirectorTest.App app = new DirectorTest.App();
        WicketTester tester = new WicketTester(app);
        app.addComponentInstantiationListener(new SpringComponentInjector(app, ctx, false));
        // The application's director must be set for form submissions to reach `SearchHandler`.
        app.director = ctx.getBean(RequestHandlerImpl.class);
        // The Spanish locale drives the date format, operation names, entity name and difference
        // texts asserted below.
        tester.getWicketSession().setLocale(new Locale("es", "ES"));
        // Binding makes the session persist across the clicks and submits that follow.
        tester.getWicketSession().bind();

        tester.startPage(AuditLogPage.class, new PageParameters());
        tester.assertContains("Las auditorías se muestran de la más reciente a la más antigua");
        assertThat(users(tester), contains("ana", "luis"));
        String r = "p:auditLogs:rows:1:row:", d = r + "differences:";
        tester.assertLabel(r + "creationDate", "miércoles, 5 de febrero de 2020 a las 09:00:00.0");
        tester.assertLabel(r + "type", "Modificación");
        // The stored full class name of the entity is shown by its localized name.
        tester.assertLabel(r + "entityName", "Descripción");
        // A change with both values reads "de 'a' a 'b'"; a null old value gives "asignado ...
        // con"; a delete gives "borrado ... con" the old value.
        diff(tester, d + "0:", "Se ha modificado el campo 'title'", "de 'a' a 'b'");
        diff(tester, d + "1:", "Se ha asignado el campo 'note'", "con 'x'");
        diff(tester, "p:auditLogs:rows:2:row:differences:0:", "Se ha borrado el campo 'code'", "con 'c'");
        tester.assertLabel("t:body:rows:1:cells:1:cell", "Modificación");
        tester.clickLink("p:auditLogs:next");
        assertThat(users(tester), contains("eva"));
        // The next link hides on the last page.
        tester.assertInvisible("p:auditLogs:next");

        String form = "p:auditLogFilterPanel:addFilterTermsForm";
        FormTester f = tester.newFormTester(form);
        // An unparsable date raises feedback errors instead of running the search.
        f.setValue("dateFrom", "xx");
        f.submit("searchButton");
        tester.assertVisible("p:auditLogFilterPanel:filterFeedBack:errors");
        f = tester.newFormTester(form);
        // Dates are entered as day/month/year.
        f.setValue("dateFrom", "04/02/2020");
        f.setValue("dateTo", "04/02/2020");
        f.submit("searchButton");
        tester.assertRenderedPage(AuditLogPage.class);
        Timestamp day = Timestamp.valueOf("2020-02-04 00:00:00");
        // The search travels as page parameters, and `FROM_DATE` holds the epoch milliseconds of
        // midnight on that day.
        assertThat(tester.getLastRenderedPage().getPageParameters().getString("FROM_DATE"), is("" + day.getTime()));
        // The form, rebuilt from those parameters, shows the same day again in `dateTo`.
        assertThat(tester.getComponentFromLastRenderedPage(form + ":dateTo").getDefaultModelObject(), is(day));
        assertThat(users(tester), contains("luis"));
        // The clean button empties both date fields.
        tester.newFormTester(form).submit("cleanButton");
        assertThat(tester.getComponentFromLastRenderedPage(form + ":dateFrom").getDefaultModelObject(), nullValue());
        assertThat(tester.getComponentFromLastRenderedPage(form + ":dateTo").getDefaultModelObject(), nullValue());
        tester.destroy();
    }
}
