/*
 * Tests the request handler base classes and the back-to page parameter converter. Handlers create
 * their response page through a constructor of a required shape, either no arguments or a single
 * PageParameters. Otherwise they throw a WicketRuntimeException that names the expected
 * constructor. Links and response page refs take the handler's page class. The second test encodes
 * a request carrying a BackTo into page parameters and decodes it again. It checks that a nested
 * BackTo is dropped and that unregistered or non-enum actions are refused.
 */
package org.elbetor.commons.web.wicket.director.handler;

import static org.elbetor.commons.auditlog.web.action.AuditLogAction.SEARCH_AUDIT_LOG;
import static org.elbetor.commons.web.wicket.director.impl.EmptyBackToActionRequest.newInstance;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;
import static org.junit.Assert.assertThrows;

import java.util.Date;
import org.apache.wicket.*;
import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.util.tester.WicketTester;
import org.elbetor.commons.auditlog.web.action.request.*;
import org.elbetor.commons.web.wicket.director.*;
import org.elbetor.commons.web.wicket.director.impl.*;
import org.elbetor.commons.web.wicket.director.impl.DirectorTest.Act;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class RequestHandlersTest {

    /**
     * NoArgPage has only the implicit no-argument constructor and ParamPage only a PageParameters
     * one, so each handler type succeeds with one and fails with the other.
     */
    public static class NoArgPage extends WebPage { }

    public static class ParamPage extends WebPage { public ParamPage(PageParameters p) { super(p); } }

    /**
     * Builds a handler whose only override is the response page class.
     */
    private static WithoutParametersRequestHandler without(Class<? extends Page> page) {
        return new WithoutParametersRequestHandler() { public Class<? extends Page> getResponsePage() { return page; } };
    }

    /**
     * Runs r, requires it to throw WicketRuntimeException, and returns that exception's message.
     */
    private static String message(ThrowingRunnable r) {
        return assertThrows(WicketRuntimeException.class, r).getMessage();
    }

    @Test
    public void handlersBuildPageLinkAndRefOrFailWithoutConstructor() {
        // The tester sets up the Wicket application that page construction below needs; it is
        // destroyed at the end.
        WicketTester tester = new WicketTester();
        WithoutParametersRequestHandler plain = without(NoArgPage.class);
        assertThat(plain.createPage(EmptyActionRequest.getInstance()), instanceOf(NoArgPage.class));
        // Links and refs are built from the page class alone, so a null request is accepted here.
        assertThat(plain.createLink(null, "l").getPageClass(), equalTo(NoArgPage.class));
        assertThat(plain.createResponsePageRef(null).getResponsePageClass(), equalTo(NoArgPage.class));
        assertThat(message(() -> without(ParamPage.class).createPage(null)), is("createPage(IActionRequest): Se esperaba "
                + "un constructor para la pagina " + ParamPage.class.getName() + " sin parametros."));
        PageParametersRequestHandler withParams = new PageParametersRequestHandler() {
            public Class<? extends Page> getResponsePage() { return NoArgPage.class; }
            // Returns null parameters; createPage still fails because NoArgPage lacks the
            // PageParameters constructor.
            public PageParameters getPageParametersFromRequest(IActionRequest r) { return null; }
        };
        assertThat(message(() -> withParams.createPage(null)), endsWith(NoArgPage.class.getName() + " con un solo parametro del tipo PageParameters."));

        BaseActionRequestHandler base = new BaseActionRequestHandler() {
            // Page creation goes through getPage, which copies the request's entity id, so
            // AbstractEntityActionRequest(7) yields id "7".
            protected Page getPage(AbstractEntityActionRequest r) { return new ParamPage(new PageParameters("id=" + r.getIdEntity())); }
            protected Class getClassPage() { return ParamPage.class; }
        };
        assertThat(base.createPage(new AbstractEntityActionRequest(7) { }).getPageParameters().getString("id"), is("7"));
        assertThat(base.createLink(null, "l").getPageClass(), equalTo(ParamPage.class));
        assertThat(base.createResponsePageRef(null).getResponsePageClass(), equalTo(ParamPage.class));
        tester.destroy();
    }

    @Test
    public void backToDropsNestedAndRefusesUnregisteredOrNonEnumActions() {
        AnnotationConfigApplicationContext ctx = DirectorTest.context();
        EmptyBackToActionPageParameters conv = ctx.getBean(EmptyBackToActionPageParameters.class);
        // A request without a BackTo round-trips to an empty backTo.
        assertThat(conv.fromPageParameters(conv.toPageParameters(newInstance().build())).backTo().isPresent(), is(false));

        // inner has its own BackTo to the audit log search, and the outer request wraps it under
        // EDIT.
        EmptyBackToActionRequest inner = newInstance().back(BackTo.to(SEARCH_AUDIT_LOG,
                new AuditLogPageRequest(new AuditLogQueryDef().withFromDate(new Date(5))))).build();
        PageParameters params = conv.toPageParameters(newInstance().back(BackTo.to(Act.EDIT, inner)).build());
        // The whole request is encoded under the single key "backTo".
        assertThat(params.keySet(), contains("backTo"));
        BackTo back = conv.fromPageParameters(params).backTo().get();
        assertThat(back.getBackToAction(), is(Act.EDIT));
        // The decoded inner request has lost its own BackTo, so only one level of going back is
        // kept.
        assertThat(((EmptyBackToActionRequest) back.getBackToRequest()).backTo().isPresent(), is(false));

        // VIEW has no handler in DirectorTest.context(), so both encoding and decoding refuse it
        // with the same message.
        String unregistered = "Action: 'VIEW' has not been registered.";
        assertThat(message(() -> conv.toPageParameters(newInstance().back(BackTo.to(Act.VIEW, inner)).build())), is(unregistered));
        assertThat(message(() -> conv.fromPageParameters(new PageParameters("backTo=VIEW"))), is(unregistered));
        // An anonymous IAction is not an enum constant, so register rejects it.
        IAction notEnum = new IAction() { };
        assertThat(message(() -> ctx.getBean(BackToPageParametersConverter.class).register(notEnum, conv)),
                startsWith("Invalid action"));
    }
}
