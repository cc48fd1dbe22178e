/*
 * Runs BaseRepositorySpringImplExt against a new H2-backed Hibernate session factory holding four
 * Doc rows and checks how QueryDef search terms, sort properties and paging become queries. With
 * no converter installed, each search term is compared for equality. Once a
 * ConditionLocatorQueryDefHibernateConverter is installed, keys registered in the locator use
 * their own condition (ilike, in, like), and the tests show that unregistered keys still match by
 * equality. Each test rebuilds the session factory and the rows, and the factory is closed
 * afterwards.
 */
package org.elbetor.commons.repository.ext.impl;

import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;

import es.ralranor.domain.AbstractBaseEntity;
import java.util.List;
import org.elbetor.commons.repository.ext.impl.termconditions.*;
import org.elbetor.commons.testsupport.H2;
import org.elbetor.commons.type.QueryDef;
import org.elbetor.commons.type.SortTerm.SortState;
import org.hibernate.SessionFactory;
import org.junit.*;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

public class QueryDefRepositoryTest {

    /**
     * Search keys and sort fields that the QueryDefs are built from.
     */
    enum Key { TITLE, CODE, NUM }

    enum Sort { TITLE, NUM }

    static class DocRepository extends BaseRepositorySpringImplExt<Doc> {
        public Class<Doc> getPersistedClass() { return Doc.class; }
        /**
         * No default ordering is given, so row order comes only from the QueryDef's sort
         * properties.
         */
        public String getDefaultOrderBy() { return null; }
    }

    private final DocRepository repo = new DocRepository();
    /**
     * A new locator for each test instance, so conditions registered in one test do not carry over
     * to another.
     */
    private final SearchTermConditionLocator<Key> locator = new SearchTermConditionLocator<>();
    private SessionFactory sf;

    @Before
    public void setUp() {
        sf = H2.sessionFactory(H2.dataSource(), "org/elbetor/commons/repository/ext/impl/Doc.hbm.xml");
        repo.setSessionFactory(sf);
        // The rows are persisted in a transaction so they are committed before any test reads
        // them; nums are 3, 1, 4 and 1.
        new TransactionTemplate(new HibernateTransactionManager(sf)).execute(s -> {
            for (Doc d : asList(new Doc("Canción triste", "A", 3), new Doc("Cancion de cuna", "B", 1),
                    new Doc("Las canciones", "AB", 4), new Doc("Otra cosa", "C", 1))) {
                repo.persist(d);
            }
            return null;
        });
    }

    @After
    public void tearDown() {
        sf.close();
    }

    /**
     * The converter keeps a reference to the shared locator and is installed on the repository,
     * replacing the default term handling.
     */
    private void useLocator() {
        ConditionLocatorQueryDefHibernateConverter<Key, Sort> converter = new ConditionLocatorQueryDefHibernateConverter<>();
        converter.setSearchTermConditionLocator(locator);
        repo.setQueryDefHibernateConverter(converter);
    }

    private static QueryDef<Key, Sort> q(Key key, Object value) {
        QueryDef<Key, Sort> q = new QueryDef<>();
        q.addSearchTerm(key, value);
        return q;
    }

    /**
     * The tests pass -1 for first and max to get every matching row.
     */
    private List<String> titles(QueryDef<Key, Sort> q, int first, int max) {
        return repo.findByQueryDef(q, first, max).stream().map(d -> d.title).collect(toList());
    }

    @Test
    public void findsSortsPagesAndCountsWithTheLocatorConditions() {
        locator.add(Key.TITLE, new IlikeSearchTermCondition<>("title"));
        useLocator();
        // The expected rows show the ilike match ignores case and the accent: "Cancion de cuna"
        // matches "CANCIÓN", while "Otra cosa" does not.
        QueryDef<Key, Sort> q = q(Key.TITLE, "CANCIÓN");
        q.addSortProperty(Sort.NUM, SortState.DESCENDING);
        // Sorted by num descending: 4, 3, 1.
        assertThat(titles(q, -1, -1), contains("Las canciones", "Canción triste", "Cancion de cuna"));
        // Skipping one row and taking one gives the second of those three.
        assertThat(titles(q, 1, 1), contains("Canción triste"));
        assertThat(repo.countByQueryDef(q), is(3));
        // NUM has no registered condition, yet the term still narrows the result to num = 1.
        q.addSearchTerm(Key.NUM, 1);
        assertThat(repo.findByQueryDef(q).stream().map(d -> d.title).collect(toList()), contains("Cancion de cuna"));
        assertThat(repo.countByQueryDef(q), is(1));
    }

    @Test
    public void appliesEachTermAsEqualityByDefault() {
        // Equality excludes "AB" even though it contains "A".
        QueryDef<Key, Sort> q = q(Key.CODE, "A");
        assertThat(titles(q, -1, -1), contains("Canción triste"));
        q.addSearchTerm(Key.NUM, 1);
        // Terms are combined with AND: no row has code A and num 1.
        assertThat(repo.countByQueryDef(q), is(0));
        q = q(Key.NUM, 1);
        q.addSortProperty(Sort.TITLE, SortState.ASCENDING);
        // Both rows with num 1, in title order.
        assertThat(titles(q, -1, -1), contains("Cancion de cuna", "Otra cosa"));
    }

    @Test
    public void inTakesACollectionOrACommaListAndLikeIsExact() {
        locator.add(Key.CODE, new InSearchTermCondition<>("code"));
        locator.add(Key.TITLE, new LikeSearchTermCondition<>("title"));
        useLocator();
        assertThat(titles(q(Key.CODE, asList("A", "C")), -1, -1), containsInAnyOrder("Canción triste", "Otra cosa"));
        // The comma-separated string is split into the codes B and AB.
        assertThat(titles(q(Key.CODE, "B,AB"), -1, -1), containsInAnyOrder("Cancion de cuna", "Las canciones"));
        assertThat(titles(q(Key.TITLE, "Otra cosa"), -1, -1), contains("Otra cosa"));
        // Like with no wildcards matches the whole value only, so "Otra" finds nothing.
        assertThat(repo.countByQueryDef(q(Key.TITLE, "Otra")), is(0));
    }
}

/**
 * Mapped through Doc.hbm.xml; the no-argument constructor lets Hibernate create instances when it
 * loads rows.
 */
class Doc extends AbstractBaseEntity {
    private static final long serialVersionUID = 1L;
    String title;
    String code;
    int num;

    Doc() {
    }

    Doc(String title, String code, int num) {
        this.title = title;
        this.code = code;
        this.num = num;
    }
}
