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
import org.elbetor.commons.testsupport.H2;
import org.elbetor.commons.user.preferences.repository.impl.hibernate.UserPreferenceRepositoryImpl;
import org.hibernate.SessionFactory;
import org.junit.*;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

public class DataBaseUserPreferencePersistImplTest {

    private final UserPreferenceRepositoryImpl repo = new UserPreferenceRepositoryImpl();
    private final DataBaseUserPreferencePersistImpl prefs = new DataBaseUserPreferencePersistImpl(repo, new WebUserPreferencesCurrentUser());
    private SessionFactory sf;
    private TransactionTemplate tx;
    private WicketTester tester;

    @Before
    public void setUp() {
        sf = H2.sessionFactory(H2.dataSource(), "org/elbetor/commons/user/preferences/domain/UserPreference.hbm.xml");
        repo.setSessionFactory(sf);
        tx = new TransactionTemplate(new HibernateTransactionManager(sf));
        tester = new WicketTester(new WebApplication() {
            public Class<? extends Page> getHomePage() { return WebPage.class; }
            public Session newSession(Request request, Response response) { return new SessionModel(request); }
        });
        as("ana");
    }

    @After
    public void tearDown() {
        tester.destroy();
        sf.close();
    }

    private void as(String login) {
        ((SessionModel) tester.getWicketSession()).setUser(new User(login, null, null));
    }

    private void inTx(Runnable r) {
        tx.execute(s -> { r.run(); return null; });
    }

    @Test
    public void savesLoadsAndDeletesThePreferencesOfTheSessionUser() {
        inTx(() -> prefs.savePref("theme", "dark"));
        inTx(() -> prefs.savePref("theme", "light"));
        assertThat(prefs.loadPref("theme", "none"), is("light"));
        assertThat(repo.countByUser("ana"), is(1));
        as("bob");
        assertThat(prefs.loadPref("theme", "none"), is("none"));
        inTx(() -> prefs.savePref("theme", "blue"));
        as("ana");
        inTx(() -> prefs.deletePref("theme"));
        assertThat(prefs.loadPref("theme", "none"), is("none"));
        as("bob");
        assertThat(prefs.loadPref("theme", "none"), is("blue"));
    }

    @Test
    public void typedPreferencesGoThroughJson() {
        inTx(() -> {
            prefs.savePref("cols", new int[] {3, 1});
            prefs.savePref("bad", "{oops");
        });
        assertThat(prefs.loadPref("cols", "x"), is("[3,1]"));
        assertThat(prefs.loadPref("cols", null, int[].class), is(new int[] {3, 1}));
        int[] none = {};
        assertThat(prefs.loadPref("bad", none, int[].class), sameInstance(none));
        assertThat(prefs.loadPref("absent", none, int[].class), sameInstance(none));
    }

    @Test
    public void saveAndDeleteNeedATransaction() {
        inTx(() -> prefs.savePref("theme", "dark"));
        assertThrows(IllegalStateException.class, () -> prefs.savePref("theme", "light"));
        assertThrows(IllegalStateException.class, () -> prefs.deletePref("theme"));
        assertThat(prefs.loadPref("theme", "none"), is("dark"));
    }

    @Test
    public void findsByUserInPagesAndCounts() {
        inTx(() -> {
            for (String p : new String[] {"c", "a", "b"}) {
                prefs.savePref(p, p);
            }
        });
        as("bob");
        inTx(() -> prefs.savePref("d", "d"));
        assertThat(repo.countByUser("ana"), is(3));
        assertThat(repo.findByUser("ana", 1, 1), contains(hasProperty("preferenceId", is("b"))));
    }
}
