/*
 * Integration tests for the database-backed user preference service, wired from a Spring XML
 * context with a Hibernate repository. A WicketTester session supplies the current user. Each test
 * builds a fresh context and tester, and setUp logs in "ana". as() swaps the session user, so the
 * following saves, loads and deletes apply to that login. The repository bean is called directly
 * to count and page stored rows, and one test unwraps the Spring proxy to show that save and
 * delete need a transaction.
 */
package org.elbetor.commons.user.preferences.service.impl;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;
import static org.junit.Assert.assertThrows;

import es.ralranor.auth.User;
import es.ralranor.web.wicket.SessionModel;
import org.apache.wicket.*;
import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.protocol.http.WebApplication;
import org.apache.wicket.util.tester.WicketTester;
import java.util.Collections;
import org.elbetor.commons.user.preferences.repository.impl.hibernate.UserPreferenceRepositoryImpl;
import org.elbetor.commons.user.preferences.service.IUserPreferencesPersist;
import org.junit.*;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.test.util.AopTestUtils;

public class DataBaseUserPreferencePersistImplTest {

    private ClassPathXmlApplicationContext ctx;
    private UserPreferenceRepositoryImpl repo;
    private IUserPreferencesPersist prefs;
    private WicketTester tester;

    @Before
    public void setUp() {
        ctx = new ClassPathXmlApplicationContext("org/elbetor/commons/user/preferences/preferences-test.xml");
        repo = ctx.getBean(UserPreferenceRepositoryImpl.class);
        prefs = ctx.getBean(IUserPreferencesPersist.class);
        // The application creates SessionModel sessions because as() casts the session to that
        // type to set the user; any other session type would fail the cast.
        tester = new WicketTester(new WebApplication() {
            public Class<? extends Page> getHomePage() { return WebPage.class; }
            public Session newSession(Request request, Response response) { return new SessionModel(request); }
        });
        as("ana");
    }

    @After
    public void tearDown() {
        tester.destroy();
        ctx.close();
    }

    /**
     * Replaces the logged-in user with one that has only a login, which is enough for the service
     * to find the owner of each preference.
     */
    private void as(String login) {
        ((SessionModel) tester.getWicketSession()).setUser(new User(login, null, null));
    }

    @Test
    public void savesLoadsAndDeletesThePreferencesOfTheSessionUser() {
        prefs.savePref("theme", "dark");
        // Saving an existing key overwrites it: the value becomes "light" and ana still has one
        // row.
        prefs.savePref("theme", "light");
        assertThat(prefs.loadPref("theme", "none"), is("light"));
        assertThat(repo.countByUser("ana"), is(1));
        // Preferences are kept per user: bob does not see ana's theme, and deleting ana's theme
        // later leaves bob's "blue" untouched.
        as("bob");
        assertThat(prefs.loadPref("theme", "none"), is("none"));
        prefs.savePref("theme", "blue");
        as("ana");
        prefs.deletePref("theme");
        assertThat(prefs.loadPref("theme", "none"), is("none"));
        as("bob");
        assertThat(prefs.loadPref("theme", "none"), is("blue"));
    }

    @Test
    public void typedPreferencesGoThroughJson() {
        // Non-string values are stored as JSON, so an untyped load of int[]{3,1} returns the text
        // "[3,1]". The raw string "{oops" cannot be read as int[], so the typed load below falls
        // back to the default.
        prefs.savePref("cols", new int[] {3, 1});
        prefs.savePref("bad", "{oops");
        // A single string of 300 characters checks that a long JSON value survives the round trip
        // intact.
        String[] longValue = {String.join("", Collections.nCopies(300, "a"))};
        prefs.savePref("long", longValue);
        assertThat(prefs.loadPref("cols", "x"), is("[3,1]"));
        assertThat(prefs.loadPref("long", null, String[].class), is(longValue));
        assertThat(prefs.loadPref("cols", null, int[].class), is(new int[] {3, 1}));
        int[] none = {};
        // On a parse failure, and below on a missing key, the default is returned as the very same
        // instance rather than a copy.
        assertThat(prefs.loadPref("bad", none, int[].class), sameInstance(none));
        assertThat(prefs.loadPref("absent", none, int[].class), sameInstance(none));
    }

    @Test
    public void saveAndDeleteNeedATransaction() {
        prefs.savePref("theme", "dark");
        // getTargetObject strips the transactional proxy. Calling the bare service then throws
        // IllegalStateException, and the stored "dark" is left unchanged.
        IUserPreferencesPersist target = AopTestUtils.getTargetObject(prefs);
        assertThrows(IllegalStateException.class, () -> target.savePref("theme", "light"));
        assertThrows(IllegalStateException.class, () -> target.deletePref("theme"));
        assertThat(prefs.loadPref("theme", "none"), is("dark"));
    }

    @Test
    public void findsByUserInPagesAndCounts() {
        for (String p : new String[] {"c", "a", "b"}) {
            prefs.savePref(p, p);
        }
        as("bob");
        prefs.savePref("d", "d");
        assertThat(repo.countByUser("ana"), is(3));
        // Bob's row is excluded from ana's count of 3. Ana's rows come back ordered by preference
        // id (a, b, c), so the single row at position 1 is "b", even though they were saved as c,
        // a, b.
        assertThat(repo.findByUser("ana", 1, 1), contains(hasProperty("preferenceId", is("b"))));
    }
}
