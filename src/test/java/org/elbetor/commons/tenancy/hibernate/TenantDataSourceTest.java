/*
 * Uses one H2 database holding schemas A, B and PUBLIC, each with a DOC table, to check that
 * connections are switched to the tenant's schema. TenantDataSource switches plain JDBC
 * connections using a static tenant resolver, while MultiTenantConnectionProviderImpl and
 * CurrentTenantIdentifierResolverImpl do the same for Hibernate sessions, with a common schema
 * used when the context has no tenant. Other tests check that a failed switch closes the
 * connection, that the schema changers verify the switch, and how ConnectionSchemaVerifierImpl
 * decides a schema exists. Rows are read back through the plain data source with schema-qualified
 * names, so the checks do not depend on any switching.
 */
package org.elbetor.commons.tenancy.hibernate;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.*;
import static org.junit.Assert.assertThrows;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.sql.DataSource;

import org.elbetor.commons.context.ContextDataBuilder;
import org.elbetor.commons.context.CurrentContextPopulator;
import org.elbetor.commons.context.impl.ThreadCurrentContextPopulatorImpl;
import org.elbetor.commons.testsupport.H2;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Before;
import org.junit.Test;
import org.nubarachiva.core.context.ContextDataValues;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.hibernate5.LocalSessionFactoryBuilder;

public class TenantDataSourceTest {

    /**
     * Mapped to an unqualified DOC table, so a saved row lands in whatever schema the connection
     * is set to.
     */
    @Entity(name = "DOC")
    public static class Doc {
        @Id
        Integer id;
    }

    private final DataSource dataSource = H2.dataSource();
    private final JdbcTemplate sql = new JdbcTemplate(dataSource);
    private final SQLConnectionSchemaChanger changer = new SQLConnectionSchemaChanger();
    private String tenant;

    @Before
    public void schemas() {
        for (String schema : new String[] {"A", "B", "PUBLIC"}) {
            sql.execute("CREATE SCHEMA IF NOT EXISTS " + schema + "; CREATE TABLE " + schema + ".DOC(ID INT)");
        }
        // Verification runs SELECT CURRENT_SCHEMA after each switch and compares the result with
        // the requested schema.
        changer.setVerifySchemaChange(true);
        changer.setSqlVerifySchemaInstruction("SELECT CURRENT_SCHEMA");
    }

    private List<Integer> ids(String schema) {
        return sql.queryForList("SELECT ID FROM " + schema + ".DOC ORDER BY ID", Integer.class);
    }

    @Test
    public void tenantRowsGoToTheTenantSchema() {
        TenantDataSource tenantDataSource = new TenantDataSource();
        tenantDataSource.setNativeDataSource(dataSource);
        tenantDataSource.setSchemaChanger(changer);
        // The resolver is set statically on the class; the lambda reads the tenant field each
        // time, so changing the field between statements changes the schema used.
        TenantDataSource.setTenantResolver(() -> tenant);
        JdbcTemplate tenantSql = new JdbcTemplate(tenantDataSource);

        tenant = "A";
        tenantSql.update("INSERT INTO DOC VALUES (1)");
        tenant = "B";
        tenantSql.update("INSERT INTO DOC VALUES (2)");
        // With an empty tenant no tenant schema applies and the connection stays on PUBLIC, H2's
        // default schema.
        tenant = "";
        assertThat(tenantSql.queryForObject("SELECT CURRENT_SCHEMA", String.class), is("PUBLIC"));
        assertThat(ids("A"), contains(1));
        assertThat(ids("B"), contains(2));
        assertThat(ids("PUBLIC"), empty());
    }

    @Test
    public void hibernateSessionsUseTheContextTenantSchema() {
        CurrentContextPopulator populator = new ThreadCurrentContextPopulatorImpl();
        CurrentTenantIdentifierResolverImpl resolver = new CurrentTenantIdentifierResolverImpl();
        // Context values are read from this thread-based populator; B is the schema used when no
        // tenant is found.
        resolver.currentContextPopulator = populator;
        resolver.setCommonSchema("B");
        MultiTenantConnectionProviderImpl provider = new MultiTenantConnectionProviderImpl();
        provider.setDataSource(dataSource);
        provider.setSchemaChanger(changer);
        LocalSessionFactoryBuilder builder = new LocalSessionFactoryBuilder(dataSource);
        builder.addAnnotatedClass(Doc.class);
        builder.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
        // SCHEMA mode makes Hibernate take connections from the provider for the resolved tenant
        // identifier.
        builder.setProperty("hibernate.multiTenancy", "SCHEMA");
        builder.setMultiTenantConnectionProvider(provider);
        builder.setCurrentTenantIdentifierResolver(resolver);
        try (SessionFactory sessionFactory = builder.buildSessionFactory()) {
            populator.contextPopulate(ContextDataBuilder.newContextData().setValue(ContextDataValues.TENANT_ID, "A").build());
            save(sessionFactory, 1);
            // An empty context and a cleared context both fall back to the common schema, giving B
            // the ids 2 and 3.
            populator.contextPopulate(ContextDataBuilder.newContextData().build());
            save(sessionFactory, 2);
            populator.clearContextData();
            save(sessionFactory, 3);
        }
        assertThat(ids("A"), contains(1));
        assertThat(ids("B"), contains(2, 3));
    }

    @Test
    public void failedSchemaChangeClosesTheConnection() {
        // One-element array so the lambda can hand the connection it was given back to the test.
        Connection[] given = new Connection[1];
        MultiTenantConnectionProviderImpl provider = new MultiTenantConnectionProviderImpl();
        provider.setDataSource(dataSource);
        provider.setSchemaChanger((schema, connection) -> {
            given[0] = connection;
            throw new SQLException("no schema " + schema);
        });
        assertThrows(SQLException.class, () -> provider.getConnection("Z"));
        // The provider closes the connection before the exception reaches the caller.
        assertThat(given[0], hasProperty("closed", is(true)));
    }

    private static void save(SessionFactory sessionFactory, int id) {
        // Each save opens its own session, so the tenant is resolved anew for every id.
        try (Session session = sessionFactory.openSession()) {
            Doc doc = new Doc();
            doc.id = id;
            session.beginTransaction();
            session.save(doc);
            session.getTransaction().commit();
        }
    }

    @Test
    public void schemaChangesAreVerified() throws SQLException {
        JDBCDriverConnectionSchemaChanger jdbcChanger = new JDBCDriverConnectionSchemaChanger();
        jdbcChanger.setVerifySchemaChange(true);
        try (Connection connection = dataSource.getConnection()) {
            // H2 upper-cases the unquoted name, so the connection ends up on A and the
            // case-sensitive check against 'a' fails.
            SQLException e = assertThrows(SQLException.class, () -> changer.changeSchema("a", connection));
            assertThat(e.getMessage(), is("Current Schema not properly setted.  It's 'A' and should be 'a'."));
            // Going by its message, this changer switches through setCatalog, which does not move
            // the H2 connection to B, so verification fails.
            e = assertThrows(SQLException.class, () -> jdbcChanger.changeSchema("B", connection));
            assertThat(e.getMessage(), allOf(startsWith("Current Schema not properly setted.  It's '"),
                    endsWith("' and should be 'B'. It seams your JDBC driver doesn't supports setCatalog() method. You may consider to use the ConnectionSchemaChanger instead.")));
        }
        ConnectionSchemaVerifierImpl verifier = new ConnectionSchemaVerifierImpl();
        verifier.setDatasource(dataSource);
        // With the default settings even schema Z is reported as existing.
        assertThat(verifier.existSchema("Z"), is(true));
        // The format places the schema name at %1$s, so the query counts real schemas: A is found,
        // Z is not.
        verifier.setFindSchemaSql("SELECT COUNT(*) > 0 FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = '%1$s'");
        assertThat(verifier.existSchema("A"), is(true));
        assertThat(verifier.existSchema("Z"), is(false));
    }
}
