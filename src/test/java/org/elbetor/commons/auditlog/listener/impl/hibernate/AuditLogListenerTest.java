/*
 * Checks that the Hibernate audit listener writes one `AuditLog` row for each property whose value
 * differs, tagged with the user name taken from the current thread context. `tx` runs each unit of
 * work in its own session and committed transaction. `logs` reads every row back by id and
 * flattens it into a "type entity id property old>new user" string. The first test walks a `Book`
 * through insert, update and delete, and loads a `Pen` and a `Cup`. The second test builds
 * separate wiring with auditing turned off and expects no rows.
 */
package org.elbetor.commons.auditlog.listener.impl.hibernate;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;

import java.sql.Timestamp;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.elbetor.commons.auditlog.domain.AuditLog;
import org.elbetor.commons.context.ContextDataBuilder;
import org.elbetor.commons.context.CurrentContextPopulator;
import org.elbetor.commons.testsupport.H2;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.After;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class AuditLogListenerTest {

    enum Key { USER_NAME }

    /**
     * A fresh Spring context is built for each test instance and closed in `close`.
     */
    private final ClassPathXmlApplicationContext spring = new ClassPathXmlApplicationContext("org/elbetor/commons/auditlog/audit-context.xml");
    private final CurrentContextPopulator context = spring.getBean(CurrentContextPopulator.class);
    /**
     * Not final because the inactive-wiring test swaps in its own session factory.
     */
    private SessionFactory sf = spring.getBean(SessionFactory.class);

    @After
    public void close() {
        // Clears the context so the user name set by one test does not leak onto this thread for
        // the next.
        context.clearContextData();
        spring.close();
    }

    /**
     * If `work` throws, the commit is skipped and try-with-resources closes the session without
     * committing.
     */
    private <T> T tx(Function<Session, T> work) {
        try (Session s = sf.openSession()) {
            s.beginTransaction();
            T result = work.apply(s);
            s.getTransaction().commit();
            return result;
        }
    }

    private List<String> logs() {
        // The regex drops everything up to the last dot, so a full entity class name such as
        // "...hibernate.Book$Pen" becomes "Book$Pen".
        return tx(s -> s.createQuery("from AuditLog order by id", AuditLog.class).list().stream()
                .map(l -> String.join(" ", l.getType().getKey(), l.getEntityName().replaceAll(".*\\.", ""),
                        l.getEntityId(), l.getPropertyName(), l.getPropertyOldValue() + ">" + l.getPropertyNewValue(),
                        l.getUserName()))
                .collect(Collectors.toList()));
    }

    private Integer save(Book book) {
        book.setTitle("Quijote");
        // `save` returns the generated identifier, which these mappings make an `Integer`.
        return (Integer) tx(s -> s.save(book));
    }

    @Test
    public void writesOneAuditLogPerDifferenceOfConfiguredEntitiesAndOperations() {
        // "ana" is the last field of every expected string, showing the listener reads the user
        // from this context.
        context.contextPopulate(ContextDataBuilder.newContextData().setValue(Key.USER_NAME, "ana").build());
        Book book = new Book();
        book.setPublished(Timestamp.valueOf("2020-01-02 03:04:05.6"));
        Integer id = save(book);
        tx(s -> { s.get(Book.class, id).setTitle("Lazarillo"); return null; });
        tx(s -> { s.delete(s.get(Book.class, id)); return null; });
        Integer pen = save(new Book.Pen());
        tx(s -> s.get(Book.Pen.class, pen));
        Integer cup = save(new Book.Cup());
        tx(s -> s.get(Book.Cup.class, cup));

        // A timestamp written with ".6" seconds is logged with three millisecond digits, ".600".
        String b = " Book " + id + " ", p = " Book$Pen " + pen + " ", date = "2020-01-02 03:04:05.600";
        // `Pen` rows appear only for the load, with the value as old and null as new, and `Cup`
        // produces no rows at all. `published` is missing for `Pen` because it is null on both
        // sides, so only differing properties are logged.
        assertThat(logs(), contains("I" + b + "idEntity null>" + id + " ana", "I" + b + "published null>" + date + " ana",
                "I" + b + "title null>Quijote ana", "U" + b + "title Quijote>Lazarillo ana",
                "D" + b + "idEntity " + id + ">null ana", "D" + b + "published " + date + ">null ana",
                "D" + b + "title Lazarillo>null ana", "L" + p + "idEntity " + pen + ">null ana", "L" + p + "title Quijote>null ana"));
        // Changing an `AuditLog` itself creates no new audit row, so the count stays at nine.
        tx(s -> { s.get(AuditLog.class, 1).setPropertyName("x"); return null; });
        assertThat(logs(), hasSize(9));
    }

    @Test
    public void inactiveWiringRegistersNoListener() {
        // This factory gets only the two mapping files, without the Spring context's listener
        // setup.
        sf = H2.sessionFactory(H2.dataSource(), "org/elbetor/commons/auditlog/domain/AuditLog.hbm.xml",
                "org/elbetor/commons/auditlog/listener/impl/hibernate/Book.hbm.xml");
        AuditEventListenerWiring wiring = new AuditEventListenerWiring(sf, spring.getBean(DefaultAuditLogListener.class));
        // Auditing is switched off before `registerListeners`, and the empty result shows no
        // listener was attached.
        wiring.setAuditlogActive(false);
        wiring.registerListeners();
        save(new Book());
        assertThat(logs(), empty());
    }
}
