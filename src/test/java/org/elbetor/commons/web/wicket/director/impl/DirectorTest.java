/*
 * End-to-end test of the director. context(), which RequestHandlersTest also uses, registers one
 * handler per action plus RequestHandlerImpl, which dispatches to them. The Wicket application
 * exposes the dispatcher through IDirectorLocator. The test turns action and request pairs into
 * pages, bookmarkable links and response page refs, and checks that the BackTo survives the trip
 * through page parameters. It also checks that role-restricted links are shown only to a user with
 * the role, and that an unregistered action is refused.
 */
package org.elbetor.commons.web.wicket.director.impl;

import static java.util.stream.Collectors.toList;
import static org.elbetor.commons.auditlog.web.action.AuditLogAction.SEARCH_AUDIT_LOG;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;
import static org.junit.Assert.assertThrows;

import es.ralranor.auth.*;
import es.ralranor.web.wicket.SessionModel;
import java.util.*;
import org.apache.wicket.*;
import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.markup.html.link.BookmarkablePageLink;
import org.apache.wicket.protocol.http.WebApplication;
import org.apache.wicket.util.tester.WicketTester;
import org.elbetor.commons.auditlog.web.action.request.*;
import org.elbetor.commons.web.wicket.director.*;
import org.elbetor.commons.web.wicket.director.handler.*;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class DirectorTest {

    /**
     * EDIT has a handler in context() and VIEW has none, which the failure cases in both test
     * classes rely on.
     */
    public enum Act implements IAction { EDIT, VIEW }

    /**
     * The director field is filled in after the tester is built and handed out through
     * IDirectorLocator. Sessions are SessionModel so the test can set the user.
     */
    public static class App extends WebApplication implements IDirectorLocator {
        public IRequestHandler director;
        public Class<? extends Page> getHomePage() { return ListPage.class; }
        public IRequestHandler getDirectorRequestHandler() { return director; }
        public Session newSession(Request rq, Response rs) { return new SessionModel(rq); }
    }

    public static class ListPage extends WebPage { public ListPage(PageParameters p) { super(p); } }

    public static class EditPage extends WebPage { public EditPage(PageParameters p) { super(p); } }

    /**
     * Writes each audit log search term as one page parameter, named by its type constant.
     * fromPageParameters reverses this by taking valueOf of each key, so a Date(1000) bound
     * appears as "1000".
     */
    public static class ListConverter implements IPageParametersActionRequestConverter<AuditLogPageRequest> {
        public PageParameters toPageParameters(AuditLogPageRequest r) {
            PageParameters p = new PageParameters();
            r.getTerms().getAuditLogSearchTerms().forEach(t -> p.put(t.getKey().name(), t.getValue()));
            return p;
        }
        public AuditLogPageRequest fromPageParameters(PageParameters p) {
            return new AuditLogPageRequest(new AuditLogQueryDef(p.keySet().stream().map(k -> new AuditLogSearchTerm(
                    AuditLogSearchTermType.valueOf(k), p.getString(k))).collect(toList())));
        }
    }

    /**
     * Binds SEARCH_AUDIT_LOG to ListPage, converting requests with ListConverter.
     */
    public static class ListHandler extends PageParametersConverterRequestConverters<AuditLogPageRequest> {
        public ListHandler() { super(new ListConverter()); }
        public IAction action() { return SEARCH_AUDIT_LOG; }
        public Class<? extends Page> getResponsePage() { return ListPage.class; }
    }

    /**
     * Binds EDIT to EditPage, using the EmptyBackToActionPageParameters bean that the context
     * passes in.
     */
    public static class EditHandler extends PageParametersConverterRequestConverters<EmptyBackToActionRequest> {
        public EditHandler(EmptyBackToActionPageParameters c) { super(c); }
        public IAction action() { return Act.EDIT; }
        public Class<? extends Page> getResponsePage() { return EditPage.class; }
    }

    /**
     * The class-list constructor of AnnotationConfigApplicationContext registers the beans and
     * refreshes at once, so each call returns a ready context with fresh beans.
     */
    public static AnnotationConfigApplicationContext context() {
        return new AnnotationConfigApplicationContext(BackToPageParametersConverter.class,
                EmptyBackToActionPageParameters.class, ListHandler.class, EditHandler.class, RequestHandlerImpl.class);
    }

    @Test
    public void directorBuildsPagesLinksRefsAndGoesBack() {
        AnnotationConfigApplicationContext ctx = context();
        App app = new App();
        WicketTester tester = new WicketTester(app);
        app.director = ctx.getBean(IRequestHandler.class);
        AuditLogPageRequest list = new AuditLogPageRequest(new AuditLogQueryDef().withFromDate(new Date(1000)).withToDate(new Date(2000)));

        IRequestHandler dir = Director.get();
        // The EDIT request carries a BackTo to the list search. The page's parameters hold it in
        // encoded form, and the lines below decode it back to the original dates.
        Page page = dir.getResponsePage(Act.EDIT,
                EmptyBackToActionRequest.newInstance().back(BackTo.to(SEARCH_AUDIT_LOG, list)).build());
        assertThat(page, instanceOf(EditPage.class));
        BackTo back = ctx.getBean(EmptyBackToActionPageParameters.class).fromPageParameters(page.getPageParameters()).backTo().get();
        assertThat(back.getBackToAction(), is(SEARCH_AUDIT_LOG));
        AuditLogQueryDef terms = ((AuditLogPageRequest) back.getBackToRequest()).getTerms();
        assertThat(terms.getFromDate(), is(new Date(1000)));
        assertThat(terms.getToDate(), is(new Date(2000)));

        BookmarkablePageLink<?> link = dir.buildLink(SEARCH_AUDIT_LOG, list, "l");
        assertThat(link.getPageClass(), equalTo(ListPage.class));
        assertThat(link.getPageParameters().getString("FROM_DATE"), is("1000"));
        ResponsePageRef ref = dir.getResponsePageClassAndSettings(SEARCH_AUDIT_LOG, list);
        assertThat(ref.getResponsePageClass(), equalTo(ListPage.class));
        assertThat(ref.getResponseParameters().getString("TO_DATE"), is("2000"));

        // A link limited to the "admin" role is not allowed to show with no user in the session.
        // It becomes visible once the session user has that role.
        Role[] admin = {new Role("admin", null, "org")};
        assertThat(dir.buildLink(SEARCH_AUDIT_LOG, list, admin, "l").isVisibilityAllowed(), is(false));
        ((SessionModel) tester.getWicketSession()).setUser(new User("ana", "Ana", Collections.singleton(admin[0])));
        assertThat(dir.buildLink(SEARCH_AUDIT_LOG, list, admin, "l").isVisibilityAllowed(), is(true));

        // VIEW has no registered handler, so the director throws IllegalArgumentException naming
        // the action.
        assertThat(assertThrows(IllegalArgumentException.class, () -> dir.getResponsePage(Act.VIEW, list))
                .getMessage(), containsString("No handler registered for action 'VIEW'"));
        tester.destroy();
    }
}
