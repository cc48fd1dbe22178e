/*
 * Checks that the audit log service groups stored rows into events, lists them newest first, and
 * applies the user, entity, id and date filters and the key-based slice. Before each test, six
 * `log` calls each write one `UPDATE` row per property. Rows from one call share their time,
 * entity, id and user, and come back as one event. `events` builds the slice and renders each
 * event as "entity user prop>new,...".
 */
package org.elbetor.commons.auditlog.service.impl;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.elbetor.commons.auditlog.domain.AuditLog;
import org.elbetor.commons.auditlog.service.IAuditLogService;
import org.elbetor.commons.auditlog.type.AuditLogFilter;
import org.elbetor.commons.auditlog.type.AuditLogFilterSlice;
import org.elbetor.commons.auditlog.type.OperationType;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class AuditLogServiceImplTest {

    /**
     * `DAY` is one day in milliseconds. The rows one day before and after `T` sit outside the date
     * range and serve as paging bounds.
     */
    private static final long DAY = 86400000L, T = java.sql.Timestamp.valueOf("2024-05-10 10:00:00").getTime();
    private final ClassPathXmlApplicationContext spring = new ClassPathXmlApplicationContext("org/elbetor/commons/auditlog/audit-context.xml");
    private final IAuditLogService service = spring.getBean(IAuditLogService.class);

    @Before
    public void logs() {
        try (Session s = spring.getBean(SessionFactory.class).openSession()) {
            s.beginTransaction();
            log(s, T - DAY, "Pen", "luis", "x");
            log(s, T + 1000, "Book", "ana", "a", "b");
            log(s, T + 2000, "Book", "luis", "c");
            log(s, T + 2000, "Pen", "luis", "z");
            log(s, T + 3000, "Book", "ana", "d", "e", "f", "g");
            log(s, T + DAY, "Pen", "ana", "y");
            s.getTransaction().commit();
        }
    }

    @After
    public void close() {
        spring.close();
    }

    private void log(Session s, long time, String entity, String user, String... properties) {
        for (String property : properties) {
            AuditLog log = new AuditLog();
            log.setCreationDate(new Date(time));
            log.setType(OperationType.UPDATE);
            log.setEntityName(entity);
            // The id is the time modulo 7, so rows of one call share an id, while the `Book` and
            // `Pen` calls at `T + 2000` share one too.
            log.setEntityId(Long.toString(time % 7));
            log.setUserName(user);
            log.setPropertyName(property);
            // The new value is the property name plus an apostrophe, which is why "a" is expected
            // as "a>a'".
            log.setPropertyNewValue(property + "'");
            s.persist(log);
        }
    }

    private List<String> events(AuditLogFilter.Builder filter, Long nextKey, int count) {
        AuditLogFilterSlice slice = AuditLogFilterSlice.Builder.anAuditLogFilterSlice()
                .withNextKey(nextKey == null ? null : new Date(nextKey)).withCount(count).build();
        return service.getEventAuditLogs(filter.build(), slice).stream().map(e -> e.getEntityName() + " " + e.getUserName() + " "
                + e.getDifferences().stream().map(d -> d.getPropertyName() + ">" + d.getPropertyNewValue()).collect(Collectors.joining(",")))
                .collect(Collectors.toList());
    }

    private static AuditLogFilter.Builder filter() {
        return AuditLogFilter.Builder.anAuditLogFilter();
    }

    @Test
    public void groupsRowsIntoEventsNewestFirst() {
        assertThat(events(filter(), null, 10), contains("Pen ana y>y'", "Book ana d>d',e>e',f>f',g>g'", "Pen luis z>z'", "Book luis c>c'",
                "Book ana a>a',b>b'", "Pen luis x>x'"));
    }

    @Test
    public void honoursFiltersAndSlice() {
        // "ANA" matches rows stored as "ana", so the user filter ignores case.
        assertThat(events(filter().withUserName("ANA"), null, 10), contains(startsWith("Pen ana"), startsWith("Book ana d"), startsWith("Book ana a")));
        // "%" matches every user, and a count of 3 cuts the list to the three newest events.
        assertThat(events(filter().withUserName("%"), null, 3), contains(startsWith("Pen ana"), startsWith("Book ana d"), startsWith("Book luis")));
        // A null entity id adds no restriction, so all six events return.
        assertThat(events(filter().withEntityId((Integer) null), null, 10), hasSize(6));
        // The `Pen` rows at the same time have the same id, but the entity name filter leaves only
        // the `Book` event.
        assertThat(events(filter().withEntityName("Book").withEntityId(Long.toString((T + 2000) % 7)), null, 10), contains("Book luis c>c'"));
        // The four events from `T + 1000` to `T + 3000` match even though they fall after the end
        // bound, while the rows a day away do not.
        assertThat(events(filter().withRangeCreationDate(new Date(T - 1), new Date(T)), null, 10), hasSize(4));
        assertThat(events(filter(), null, 2), contains(startsWith("Pen ana"), startsWith("Book ana d")));
        // The key's own event at `T + 3000` is excluded; the slice starts with the next older
        // ones.
        assertThat(events(filter(), T + 3000, 2), contains(startsWith("Pen luis"), startsWith("Book luis")));
        // A count of 1 yields one event that still carries all four differences, so the count
        // limits events, not rows.
        assertThat(events(filter(), T + DAY, 1), contains("Book ana d>d',e>e',f>f',g>g'"));
    }
}
