package org.elbetor.commons.testsupport;

import java.util.UUID;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate5.LocalSessionFactoryBuilder;

/**
 * H2 in memory databases and Hibernate session factories on them, for the tests.
 */
public final class H2 {

    private H2() {
    }

    /** A new, empty in-memory database that lives while the JVM runs. */
    public static DataSource dataSource() {
        // The random name gives each call its own database; DriverManagerDataSource opens a new
        // connection each time, and DB_CLOSE_DELAY=-1 keeps the data when the last one closes.
        return new DriverManagerDataSource("jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1", "sa", "");
    }

    /**
     * A session factory with the given hbm.xml mappings (class path resources), schema created on start.
     */
    public static SessionFactory sessionFactory(DataSource dataSource, String... mappingResources) {
        LocalSessionFactoryBuilder builder = new LocalSessionFactoryBuilder(dataSource);
        for (String mapping : mappingResources) {
            builder.addResource(mapping);
        }
        builder.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
        // create builds the mapped tables when the factory starts.
        builder.setProperty("hibernate.hbm2ddl.auto", "create");
        return builder.buildSessionFactory();
    }
}
