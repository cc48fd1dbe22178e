package org.elbetor.commons.tenancy.hibernate;

import es.ralranor.utils.Strings;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks whether a schema exists by running the configured query on the datasource.
 */
public class ConnectionSchemaVerifierImpl implements IConnectionSchemaVerifier {

	private static final Logger log = LoggerFactory.getLogger(ConnectionSchemaVerifierImpl.class);

	private DataSource datasource;
	private String findSchemaSql = null;

	@Override
    public boolean existSchema(String schema) {
		// Defaults to true. An empty schema or an unset query skips the check and reports the
		// schema as existing.
		boolean existSchema =true;
		
        if (!Strings.isEmpty(schema)&&!Strings.isEmpty(findSchemaSql)){
        	
        	Connection connection = null;
			try {
				connection = datasource.getConnection();
				existSchema= verifyCurrentSchema(schema, connection);
			} catch (SQLException e) {
				log.error("Error durante la verificacion del schema",e);
				// SQL failures are rethrown unchecked, so callers get an exception rather than
				// false.
				throw new RuntimeException(e);
			} finally {
				if (null!=connection)
					close(connection);
			}
        }
        
        return existSchema;
	}
	
	private boolean verifyCurrentSchema(String schema, Connection connection) throws SQLException {
		boolean exist = false;
		// The schema text is substituted as-is. For example, "...WHERE name='%1$s'" with "t1"
		// gives "...WHERE name='t1'".
		String sql = String.format(getFindSchemaSql(), schema);
		log.debug("searching for schema {} using sql {}", schema, sql);
		Statement st = null;
		ResultSet rs = null;
		try {
			st = connection.createStatement();
			rs = st.executeQuery(sql);
			// Only the first column of the first row is read. A query that returns no rows counts
			// as false.
			if (rs.next())
				exist = rs.getBoolean(1);
		} finally {
			if (rs != null) rs.close();
			if (st != null) st.close();
		}
		return exist;
	}

	private void close(Connection connection) {
		try {
			connection.close();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
	
	private String getFindSchemaSql() {
		return findSchemaSql;
	}
	
	/**
	 * Sql to find out whether a schema exists. It is formatted with the schema name
	 * as argument (e.g. %1$s) and must return a boolean as first column.
	 * Default value: null (no verification is done).
	 */
	public void setFindSchemaSql(String findSchemaSql) {
		this.findSchemaSql = findSchemaSql;
	}
	
	/**
	 * Datasource que intentaremos buscar el esquema para saber si existe.
	 * @param datasource
	 */
	public void setDatasource(DataSource datasource) {
		this.datasource = datasource;
	}
}
